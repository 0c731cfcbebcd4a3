/*
 * Specialises SyncService so that token registration is started against this subclass, and drops
 * null intents before delegating every other intent to the base handler.
 */
package de.belsara.cargo.dispoapp.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.belsara.common_libs.sync.SyncService;

public class AppSyncService extends SyncService {

    private static final String TAG = "AppSyncService";

    /**
     * Registers the push token through this service rather than the base SyncService.
     */
    public static void startActionRegisterToken(Context context) {
        Intent intent = new Intent(context, AppSyncService.class);
        intent.setAction(ACTION_REGISTER_TOKEN);
        // ContextCompat starts it as a foreground service on API 26 and later and falls back to a
        // plain startService on older versions.
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is logged and discarded, so the base handler never receives one.
        if (intent == null) {
            Log.e(TAG, "intent isn null!");
            return;
        }

         super.onHandleIntent(intent);
    }
}
