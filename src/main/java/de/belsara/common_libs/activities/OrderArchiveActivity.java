package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
        // super.onCreate has already set orderId and the order LiveData, so the screen fills in as
        // soon as the fetched bundle is stored. A failure shows a toast and leaves the screen
        // empty.
        runWithProgress(() -> getCargoApplication().getDataStore().updateOrderBundle(orderId),
                "Fehler beim Laden des Auftrags: ");
    }

    /**
     * Archived orders are closed, so nothing is edited here.
     */
    @Override
    public boolean isEditable() {
        return false;
    }
}
