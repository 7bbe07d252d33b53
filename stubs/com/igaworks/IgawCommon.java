// Stand-in for the IGAWorks analytics SDK (stubs/), an ad/analytics service that is not rebuilt
// here: it only logs the calls the app makes.
package com.igaworks;

import android.app.Activity;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";

    public static void startApplication(Activity activity) { Log.i(TAG, "startApplication " + activity.getPackageName()); }

    public static void startSession(Activity activity) { Log.i(TAG, "startSession"); }

    public static void endSession() { Log.i(TAG, "endSession"); }
}
