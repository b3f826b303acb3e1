/*
 * Fetches one image for the game in two steps. onCreate reads the target folder, file name and
 * size from the launching intent's string extras and at once asks the camera or the gallery for a
 * result. onActivityResult then decodes the returned image, scales it, writes it as PNG and sends
 * the saved path to the engine's SDKPlatform object under PhonePhoto before finishing. cameraUri
 * is the state the two steps share, and it tells the second step where to read the image from.
 */
package com.dravirel.yy3d;

import Common.EngineCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by UnityPlayerActivity for the "PhonePhoto" module. Type "Camera" takes a photo, any
 * other type picks one from the gallery. The image, scaled to imageWidth x imageHeight, is saved
 * as PNG to imagePath/imageName and the game gets that path, or "" when nothing was picked.
 */
public class PhotoView extends Activity {

    private static final String TAG = "PhotoView";

    private String imagePath;
    private String imageName;
    /**
     * Width and height stay strings until scaling parses them. A missing or non-numeric value
     * throws there, the catch below logs it, and the game gets "".
     */
    private String imageWidth;
    private String imageHeight;
    /**
     * Where the camera writes its photo; null when picking from the gallery.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        imageName = intent.getStringExtra("imageName");
        imageWidth = intent.getStringExtra("imageWidth");
        imageHeight = intent.getStringExtra("imageHeight");

        if ("Camera".equals(intent.getStringExtra("type"))) {
            // A fixed name in the cache folder, so each camera photo overwrites the previous one.
            File file = new File(getCacheDir(), "camera_photo");
            // The authority is the package name plus ".fileprovider", for example
            // com.dravirel.yy3d.fileprovider. It must match a provider declared in the manifest,
            // or getUriForFile throws.
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Without this grant the camera app could not write through the provider URI.
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, 0);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String savedPath = "";
        if (resultCode == RESULT_OK) {
            // On the camera path the result intent can be null, so the photo is read from
            // cameraUri and data is only used for gallery picks.
            Uri uri = cameraUri != null ? cameraUri : data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                // Aspect ratio is not kept. A 100x80 image asked for as 32x24 comes out exactly
                // 32x24.
                Bitmap scaled = Bitmap.createScaledBitmap(picked, Integer.parseInt(imageWidth), Integer.parseInt(imageHeight), true);
                File out = new File(imagePath, imageName);
                try (OutputStream os = new FileOutputStream(out)) {
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                savedPath = out.getPath();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        // Sent for every result, cancelled or not, so the game always hears back: the saved path
        // on success, otherwise "".
        EngineCallback.Do("SDKPlatform", "PhonePhoto", savedPath);
        finish();
    }
}
