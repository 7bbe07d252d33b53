/*
 * Handles install-referrer broadcasts and saves a play-lock token from the "referrer" extra under
 * "PlayLockToken", the key that AndroidAPI also fills from a launch URI and reads in
 * GetPlayLockID.
 */
package com.callalin.loh.korgooglev1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PlayLockInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.e("PlayLock", "onReceive!!!");
            if(intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
                String  referrString = intent.getExtras().getString("referrer");
                Log.e("PlayLock", "onReceive!!! referrString : " + referrString);
                // Requires a non-empty referrer that contains "token" somewhere; other referrers
                // are only logged.
                if(referrString != null && !referrString.equals("") && referrString.contains("token")){
                    // The referrer is split on '%': "token%XYZ" gives ["token", "XYZ"] and saves
                    // "XYZ"; a referrer whose first part is not exactly "token" is logged instead.
                    String[] params = referrString.split("%");
                    String deviceNo =  params[1];
                    if(params[0].equals("token") && deviceNo != null && !deviceNo.equals("")){
                    	CommonUtilities.SetSaveData(context, "PlayLockToken", deviceNo);
                        Log.e("PlayLock", "deviceNo is  " + deviceNo);
                    }else{
                        Log.e("PlayLock", "deviceNo is NULL!! " + referrString);
                    }
                }else{
                    Log.w("PlayLock", "referrString is NULL!! " + referrString);
                }

            }
        }catch (Exception e){
            // Every exception is caught and logged here, including a null action or extras and a
            // referrer with no '%' to give params[1].
            e.printStackTrace();
            Log.w("PlayLock", "Error: "+ e.getMessage());
        }
    }
}
