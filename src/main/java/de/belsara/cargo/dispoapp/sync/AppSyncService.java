package de.belsara.cargo.dispoapp.sync;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import de.belsara.common_libs.sync.SyncService;

public class AppSyncService extends SyncService {

    private static final String TAG = "AppSyncService";

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The system may pass a null intent; it is logged and dropped before the base class
        // handles it.
        if (intent == null) {
            Log.e(TAG, "intent isn null!");
            return;
        }

         super.onHandleIntent(intent);
    }
}
