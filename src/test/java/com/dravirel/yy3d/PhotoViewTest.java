/*
 * Robolectric tests that follow a photo request from the game's custom JSON call through PhotoView
 * to the reply the game receives. open() launches the game activity, sends a PhonePhoto request,
 * checks the extras of the PhotoView intent it started, and then builds PhotoView and captures the
 * camera or gallery request it made. Each test feeds a result back with receiveResult. It then
 * checks the saved PNG, the message SDKPlatform got and whether PhotoView is finishing. Output
 * goes to a per-test temporary folder that JUnit deletes afterwards.
 */
package com.dravirel.yy3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoView photoView;
    private Intent request;

    /**
     * The request as the game sends it. func becomes the type extra ("Camera" for the camera,
     * anything else for the gallery), and the size goes as strings, 32 by 24.
     */
    private JSONObject photoJson(String func) throws Exception {
        return new JSONObject().put("module", "PhonePhoto").put("func", func).put("imagePath", folder.getRoot().getPath())
                .put("imageName", "photo.png").put("imageWidth", "32").put("imageHeight", "24");
    }

    /** The game asks for a photo; PhotoView starts and asks the camera or gallery app. */
    private void open(String func) throws Exception {
        UnityPlayerActivity game = Game.launch();
        game.GameCallIntoCustom(photoJson(func).toString());
        // The game activity must start PhotoView directly, copying func into type and passing the
        // other keys unchanged.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PhotoView.class.getName(), started.getComponent().getClassName());
        assertEquals(func, started.getStringExtra("type"));
        assertEquals(folder.getRoot().getPath(), started.getStringExtra("imagePath"));
        assertEquals("photo.png", started.getStringExtra("imageName"));
        assertEquals("32", started.getStringExtra("imageWidth"));
        assertEquals("24", started.getStringExtra("imageHeight"));
        // setup() runs onCreate, which starts the camera or gallery request read on the next line.
        photoView = Robolectric.buildActivity(PhotoView.class, started).setup().get();
        request = shadowOf(photoView).getNextStartedActivityForResult().intent;
    }

    private static void writePng(OutputStream out) throws Exception {
        // Try-with-resources on an existing stream closes it, so the PNG is complete before
        // PhotoView reads it.
        try (out) {
            // A 100x80 source differs from the requested 32x24, so assertSaved proves that scaling
            // happened.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void assertSaved() {
        File saved = new File(folder.getRoot(), "photo.png");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(32, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());
        // The game must receive the exact saved path. Game.received reads it back from the
        // UnityPlayer log.
        assertEquals(saved.getPath(), Game.received("PhonePhoto"));
        assertTrue(photoView.isFinishing());
    }

    @Test
    public void galleryPhotoIsScaledAndSaved() throws Exception {
        open("Album");
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File picked = folder.newFile("picked.png");
        writePng(new FileOutputStream(picked));
        // A gallery app returns its pick as the result intent's data, here a plain file URI.
        shadowOf(photoView).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertSaved();
    }

    @Test
    public void cameraPhotoIsWrittenThroughTheFileProviderThenSaved() throws Exception {
        open("Camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider authority is the package name followed by ".fileprovider".
        assertEquals("com.dravirel.yy3d.fileprovider", output.getAuthority());
        // The test plays the camera app by writing through the URI PhotoView handed out. The null
        // result intent that follows forces PhotoView to read from cameraUri.
        writePng(photoView.getContentResolver().openOutputStream(output));
        shadowOf(photoView).receiveResult(request, Activity.RESULT_OK, null);
        assertSaved();
    }

    @Test
    public void cancelledPickSavesNothing() throws Exception {
        open("Album");
        // On cancel nothing is written, the game still gets "", and PhotoView still finishes.
        shadowOf(photoView).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(new File(folder.getRoot(), "photo.png").exists());
        assertEquals("", Game.received("PhonePhoto"));
        assertTrue(photoView.isFinishing());
    }

    @Test
    public void otherModulesAndMissingKeysStartNothing() throws Exception {
        UnityPlayerActivity game = Game.launch();
        // Neither a module other than PhonePhoto nor a PhonePhoto request without imagePath may
        // start any activity.
        game.GameCallIntoCustom(photoJson("Album").put("module", "Other").toString());
        JSONObject noPath = photoJson("Album");
        noPath.remove("imagePath");
        game.GameCallIntoCustom(noPath.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
