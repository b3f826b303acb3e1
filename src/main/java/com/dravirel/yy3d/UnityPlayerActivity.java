/*
 * Serves as the game's activity. On creation it builds an SDKDelegate and calls Init, which starts
 * SDK initialization at once. GameCallIntoCustom routes JSON messages from the game to native
 * screens: only the PhonePhoto module is handled, starting PhotoView with the func and image
 * fields as string extras. Other modules are ignored, and malformed messages are logged and
 * dropped. The remaining lifecycle and input overrides only call the superclass.
 */
package com.dravirel.yy3d;

import Common.EngineActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import org.json.JSONObject;

public class UnityPlayerActivity extends EngineActivity {
    public Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.savedInstanceState = savedInstanceState;
        mSdkDelegate = new SDKDelegate();
        mSdkDelegate.Init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void GameCallIntoCustom(String strMsg)
    {
        // Java层拿到Unity发来的参数后，解析字符串，并处理这些参数，转发给其他模块
        try {
            // module and func are both required; a missing key throws, and the message is logged
            // below and dropped.
            JSONObject json = new JSONObject(strMsg);
            String module = json.getString("module");
            String func = json.getString("func");
            if (module.equals("PhonePhoto"))
            {
                // All four image keys are required, and width and height are passed on as text,
                // not numbers.
                String imagePath = json.getString("imagePath");
                String imageName = json.getString("imageName");
                String imageWidth = json.getString("imageWidth");
                String imageHeight = json.getString("imageHeight");

                //去到安卓层，跳转处理
                Intent intent = new Intent(this.getApplicationContext(), PhotoView.class);
                intent.putExtra("type", func);
                intent.putExtra("imagePath",imagePath);
                intent.putExtra("imageName",imageName);
                intent.putExtra("imageWidth",imageWidth);
                intent.putExtra("imageHeight",imageHeight);

                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Log.e("GameCallIntoCustom", e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

}
