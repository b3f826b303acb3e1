/*
 * Stand-in for the Unity engine, which can't be had here: a plain view where the engine would
 * render, and UnitySendMessage logs what the game would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage" + Arrays.asList(gameObject, method, message));
    }
}
