// Stand-in for the prime31 Facebook plug-in (stubs/), a sign-in service that is not rebuilt here:
// the lifecycle calls are logged, and the resource look-ups answer from the app's own resources.
package com.prime31;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class FacebookPlugin {
    private static final String TAG = "FacebookPlugin";

    public static void onCreate(Bundle savedInstanceState) { Log.i(TAG, "onCreate"); }

    public static void onResume() { Log.i(TAG, "onResume"); }

    public static void onPause() { Log.i(TAG, "onPause"); }

    public static void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static int idForResource(String name, String type) {
        return UnityPlayer.currentActivity.getResources().getIdentifier(name, type, UnityPlayer.currentActivity.getPackageName());
    }

    public static int[] idArrayForResource(String name, String type) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        TypedArray array = resources.obtainTypedArray(idForResource(name, type));
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
