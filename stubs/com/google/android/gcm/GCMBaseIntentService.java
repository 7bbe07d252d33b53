// Small working replacement for the GCM client library (stubs/): runs each GCM intent on its
// worker thread, keeps the registration id, and calls the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    /**
     * The sender ids are ignored in this stub, unlike the GCM library, whose constructor keeps
     * them for later registration retries.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(this, registrationId);
                onRegistered(this, registrationId);
            } else if (unregistered != null) {
                GCMRegistrar.setRegistrationId(this, "");
                onUnregistered(this, unregistered);
            } else {
                // Every error reaches onError here and onRecoverableError is never consulted,
                // unlike the GCM library, which first offers SERVICE_NOT_AVAILABLE to
                // onRecoverableError and retries with backoff.
                onError(this, intent.getStringExtra("error"));
            }
        } else if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
            onDeletedMessages(this, Integer.parseInt(intent.getStringExtra("total_deleted")));
        } else {
            onMessage(this, intent);
        }
    }
}
