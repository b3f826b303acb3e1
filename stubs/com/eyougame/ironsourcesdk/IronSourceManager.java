/*
 * Stand-in for the publisher's IronSource ads service, which can't be had here: it logs each call
 * with its arguments and gives no reward.
 */
package com.eyougame.ironsourcesdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class IronSourceManager {

    private static final IronSourceManager instance = new IronSourceManager();

    public static IronSourceManager getInstance() {
        return instance;
    }

    private static void log(String call, Object... args) {
        Log.i("IronSourceManager", call + Arrays.asList(args));
    }

    public void init(Activity activity) {
        log("init", activity);
    }

    public void showRewardVideo(Activity activity, String serverId, String roleId, String uid, String extra) {
        log("showRewardVideo", activity, serverId, roleId, uid, extra);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }
}
