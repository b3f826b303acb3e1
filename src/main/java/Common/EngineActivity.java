/*
 * Shows the engine's player view as the activity's content and forwards each lifecycle callback,
 * new intent, activity result, configuration change and focus change to mSdkDelegate. Every hook
 * calls the superclass first and then the delegate. The delegate is a public field that nothing
 * here assigns. Until something sets it, each forward is skipped, so callbacks that arrive before
 * then never reach it.
 */
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the engine's view and passes the activity's lifecycle on to mSdkDelegate, through which
 * the engine also calls the SDK's commands.
 */
public class EngineActivity extends Activity {

    /**
     * Stays null until a subclass or caller assigns it. Each hook checks for null, so an unset
     * delegate only costs the forward.
     */
    public PlatformBase mSdkDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is built with this activity as its context and set directly as the content
        // view, so no layout resource is involved.
        setContentView(new UnityPlayer(this));
    }

    @Override
    protected void onResume() {
        // The superclass call comes first so Android's own handling is done before the delegate
        // runs. Leaving it out of these lifecycle methods makes Android throw
        // SuperNotCalledException.
        super.onResume();
        if (mSdkDelegate != null) mSdkDelegate.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mSdkDelegate != null) mSdkDelegate.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSdkDelegate != null) mSdkDelegate.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSdkDelegate != null) mSdkDelegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSdkDelegate != null) mSdkDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSdkDelegate != null) mSdkDelegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the intent unchanged. The activity's stored intent is not replaced here, so
        // getIntent() still returns the original.
        if (mSdkDelegate != null) mSdkDelegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSdkDelegate != null) mSdkDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSdkDelegate != null) mSdkDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mSdkDelegate != null) mSdkDelegate.onWindowFocusChanged(hasFocus);
    }

    /**
     * The engine calls this with custom JSON; a game's activity handles what it knows.
     */
    public void GameCallIntoCustom(String strMsg) {
    }
}
