package Common;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The base of a platform's SDK bridge. The engine calls the commands below by name; EngineActivity
 * passes its lifecycle on to the hooks, which do nothing here.
 */
public abstract class PlatformBase {

    protected EngineActivity mActivity;

    public void Init(EngineActivity activity) {
        mActivity = activity;
    }

    public abstract void callMethodCallback(String funcName, String jsonData);

    public abstract Boolean CallBoolFunc(String funcName, String jsonData);

    public abstract int CallIntFunc(String funcName, String jsonData);

    public abstract String CallStringFunc(String funcName, String jsonData);

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
