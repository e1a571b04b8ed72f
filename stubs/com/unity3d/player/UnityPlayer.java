package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, which hosts the game and is not rebuilt here. It holds the activity
 * that the host sets and logs each message that the plug-ins send to the game under the tag "Unity", as
 * gameObject.method(message).
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
