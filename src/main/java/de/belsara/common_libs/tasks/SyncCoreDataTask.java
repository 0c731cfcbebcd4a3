/*
 * Runs the application's initData against its database on a background thread, reporting false if
 * that throws an IOException and true otherwise.
 */
package de.belsara.common_libs.tasks;

import android.os.AsyncTask;
import android.util.Log;

import de.belsara.common_libs.CargoApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SyncCoreDataTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "SyncCoreDataTask";
    /**
     * Held weakly so a pending task does not keep the application alive.
     */
    private WeakReference<CargoApplication> cargoApplicationRef;

    public SyncCoreDataTask(CargoApplication cargoApplication) {
        this.cargoApplicationRef = new WeakReference<>(cargoApplication);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A collected application is an error here rather than a false result, so the failure
        // surfaces as an exception.
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            throw new IllegalStateException("CargoApplication does not exist");
        }
        try {
            cargoApplication.initData(cargoApplication.getDatabase());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return false;
        }

        return true;
    }
}
