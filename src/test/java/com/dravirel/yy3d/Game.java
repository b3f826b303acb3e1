package com.dravirel.yy3d;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the engine's part for the start and the tests: launches the app as Android does, from the
 * manifest's launcher entry, and reads what the game and the stand-ins got.
 */
final class Game {

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static UnityPlayerActivity launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcherIntent()).setup().get();
    }

    /** The messages logged under a tag, in order. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message the game object SDKPlatform got for a method, or null. */
    static String received(String method) {
        String prefix = "UnitySendMessage[SDKPlatform, " + method + ", ";
        String message = null;
        for (String logged : log("UnityPlayer")) {
            if (logged.startsWith(prefix)) {
                message = logged.substring(prefix.length(), logged.length() - 1);
            }
        }
        return message;
    }
}
