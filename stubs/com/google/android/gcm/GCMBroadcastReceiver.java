// Small working replacement for the GCM client library (stubs/): hands each GCM broadcast to the
// app's own service, the one its manifest declares that extends GCMBaseIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length; i++) {
                if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(services[i].name))) {
                    context.startService(new Intent(intent).setClassName(context, services[i].name));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No service extends GCMBaseIntentService");
    }
}
