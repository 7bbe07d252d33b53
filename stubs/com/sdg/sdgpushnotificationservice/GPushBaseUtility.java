// Small working replacement for the GPush client SDK (stubs/): its logger.
package com.sdg.sdgpushnotificationservice;

import android.util.Log;

public class GPushBaseUtility {
    public static void doPushServiceLogger(String message) {
        Log.i("GPush", message);
    }
}
