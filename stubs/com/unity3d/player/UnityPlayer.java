// Stand-in for the Unity engine's player (stubs/): it keeps the game's activity and logs each
// message the Java side sends to a Unity object, so that a run can read what reached Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
