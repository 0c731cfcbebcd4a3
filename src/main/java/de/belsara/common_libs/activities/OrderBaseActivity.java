package de.belsara.common_libs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Base of the screens that show one order. It reads the order id from the intent and offers the
 * order, its status logs and its workflow as LiveData to the fragments it hosts.
 */
public abstract class OrderBaseActivity extends AppCompatActivity {
    public static final String ARG_ORDER_ID = "order_id";

    protected Long orderId;
    private CargoApplication cargoApplication;
    private LiveData<OrderComplete> orderComplete;
    private LiveData<List<OrderStatusLog>> statusLogs;
    private LiveData<WorkflowGraph> workflow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The data must exist before super.onCreate, which re-attaches restored fragments that
        // read it right away.
        cargoApplication = (CargoApplication) getApplication();
        // Fails at once without the extra, because getLongExtra would otherwise return 0 as if it
        // were an order id. An extra that is present but holds null still passes this check and
        // reads as 0.
        if (getIntent() == null || !getIntent().hasExtra(ARG_ORDER_ID)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " needs an orderId");
        }
        orderId = getIntent().getLongExtra(ARG_ORDER_ID, 0);
        orderComplete = cargoApplication.getDatabase().orderModel().findCompleteAsync(orderId);
        statusLogs = cargoApplication.getDatabase().orderModel().statusLogsForOrderAsync(orderId);
        // The workflow follows the first assignment's type; an order without assignment has none.
        workflow = Transformations.switchMap(orderComplete,
                (Function1<OrderComplete, LiveData<WorkflowGraph>>) complete -> {
                    // Returning null makes switchMap drop its current source, so observers keep
                    // the last graph they received instead of getting null.
                    if (complete == null || complete.assignment == null || complete.assignment.isEmpty()) {
                        return null;
                    }
                    // Only the first assignment's type picks the workflow. Each new OrderComplete
                    // value looks the workflow up again. OrderDetailActivity.getWorkflowId applies
                    // the same rule, so keep the two in step.
                    return WorkflowManager.getInstance().getWorkflowAsync(cargoApplication, complete.assignment.get(0).getType());
                });
        super.onCreate(savedInstanceState);
    }

    public CargoApplication getCargoApplication() {
        return cargoApplication;
    }

    public Long getOrderId() {
        return orderId;
    }

    public LiveData<OrderComplete> getOrderComplete() {
        return orderComplete;
    }

    /**
     * Newest log first.
     */
    public LiveData<List<OrderStatusLog>> getStatusLogs() {
        return statusLogs;
    }

    public LiveData<WorkflowGraph> getWorkflow() {
        return workflow;
    }

    /**
     * Subclasses decide this. The Files tab reads it once, when that fragment is created.
     */
    public abstract boolean isEditable();

    /**
     * Reads the database, so call it off the main thread.
     */
    public Location getLocation(Long locationId) {
        return cargoApplication.getDatabase().locationModel().find(locationId);
    }

    /**
     * Reads the database, so call it off the main thread.
     */
    public List<Location> getLocations(List<Long> locationIds) {
        // locationIds must not be null. An empty list becomes an empty array.
        return cargoApplication.getDatabase().locationModel().load(locationIds.toArray(new Long[0]));
    }

    /**
     * Reads the database, so call it off the main thread.
     */
    public Contact getContact(Long contactId) {
        return cargoApplication.getDatabase().contactModel().find(contactId);
    }
}
