/*
 * Uploads locally stored order status logs that are not yet synced, one POST per log, in the order
 * the DAO returns them. Each log is either marked synced, deleted, or left in place, and the first
 * log left in place stops the run. The "STATUS_ASYNC" preference is cleared only when every log
 * was marked or deleted.
 */
package de.belsara.common_libs.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.sync.SyncService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SetOrderStatusTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "SetOrderStatusTask";
    /**
     * Held weakly so the task does not keep the application alive; doInBackground throws if it is
     * gone.
     */
    private WeakReference<CargoApplication> cargoApplicationRef;
    private ObjectMapper mapper = Backend.getObjectMapper();


    public SetOrderStatusTask(CargoApplication cargoApplication) {
        this.cargoApplicationRef = new WeakReference<>(cargoApplication);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            throw new IllegalStateException("CargoApplication does not exist");
        }
        List<OrderStatusLog> unsyncedStatusLogs =
                cargoApplication
                        .getDatabase()
                        .orderModel()
                        .getUnsyncedOrderStatusLogs();
        Log.i(TAG, "upload StatusLogs - count: " + unsyncedStatusLogs.size());
        for (OrderStatusLog statusLog : unsyncedStatusLogs) {
            // Stopping at the first failure leaves that log and all later ones unsynced for a
            // later run, keeping their order.
            if (!sendOrderStatus(cargoApplication, statusLog)) {
                return false;
            }
        }
        // Reached only when every log was synced or dropped, and also when the list is empty.
        cargoApplication.setPreference("STATUS_ASYNC", false);
        return true;
    }


    private boolean sendOrderStatus(CargoApplication cargoApplication, OrderStatusLog statusLog) {
        Backend backend = cargoApplication.getBackend();
        Request.Builder requestBuilder = backend.getStatusForOrderRequest(statusLog.getOrderId());
        Log.i(TAG, "send Status: " + statusLog.getStatusId());
        String statusJson = null;
        try {
            statusJson = mapper.writeValueAsString(statusLog);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }
        // A log that cannot be serialized stops the whole batch instead of being skipped.
        if (statusJson == null) {
            return false;
        }
        RequestBody body = RequestBody.create(SyncService.JSON, statusJson);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        Response response = null;
        try {
            response = backend.execute(request);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        if (response == null) {
            return false;
        }
        // Closing releases the connection; the code and success flag read below remain available
        // on the Response object.
        response.close();

        // Success stores the log back with its synced flag set.
        if (response.isSuccessful()) {
            statusLog.setSynced(true);
            cargoApplication.getDatabase().orderModel().insertOrReplace(statusLog);
            return true;
        }
        // any error other than 502 drops the log entry
        if (response.code() != 502) {
            cargoApplication.getDatabase().orderModel().deleteStatusLog(statusLog.getId());
            return true;
        }
        return false;
    }



}
