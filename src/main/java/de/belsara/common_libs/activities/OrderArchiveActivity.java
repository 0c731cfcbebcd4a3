package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

/**
 * Shows an order of the archive read-only. Archived orders are mostly not stored locally, so the
 * order's bundle is fetched from the server first; the screen fills in once it is stored.
 */
public class OrderArchiveActivity extends OrderDetailActivity {
    private static final String TAG = "OrderArchiveActivity";

    public static void showOrder(Context context, Long orderId) {
        Intent intent = new Intent(context, OrderArchiveActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress(true);
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            String error = null;
            try {
                getCargoApplication().getDataStore().updateOrderBundle(orderId);
            } catch (IOException e) {
                error = e.getMessage();
            }
            final String message = error;
            getCargoApplication().getAppExecutors().mainThread().execute(() -> {
                if (isDestroyed()) {
                    return;
                }
                showProgress(false);
                if (message != null) {
                    Toast.makeText(this, "Fehler beim Laden des Auftrags: " + message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /**
     * Archived orders are closed, so nothing is edited here.
     */
    @Override
    public boolean isEditable() {
        return false;
    }
}
