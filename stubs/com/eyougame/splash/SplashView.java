/* Stand-in for the publisher's splash screen, which can't be had here: it logs the call. */
package com.eyougame.splash;

import android.app.Activity;
import android.util.Log;

public class SplashView {

    public static void show(Activity activity) {
        Log.i("SplashView", "show[" + activity + "]");
    }
}
