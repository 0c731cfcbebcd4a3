/*
 * Picks a form layout and binder from the model class name in the intent, then loads the model on
 * the disk thread and hands it to the binder on the main thread. On save, the binder writes the
 * form back into the model, and the disk thread stores it and starts the sync. It then finishes on
 * the main thread. The order and assignment fields are filled by the load and read again by the
 * save, so save sees whichever model the load found.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.binder.OrderBinder;
import de.belsara.common_libs.binder.VehicleBinder;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.views.ModelView;

/**
 * Edits one model of an order in a form: the order itself, or the vehicle of an assignment. The
 * form's binder reads the values back, the model is stored locally and handed on for sync.
 */
public class EditActivity extends AppCompatActivity {
    private static final String TAG = "EditActivity";

    /**
     * Intent extra keys; start writes them and onCreate reads them back under the same names.
     */
    public static final String ARG_MODEL_CLASS = "model_class";
    public static final String ARG_MODEL_ID = "model_id";
    public static final String ARG_ORDER_ID = "order_id";

    private CargoApplication cargoApplication;
    private ModelView modelView;
    private String modelClass;
    private Long modelId;
    private Long orderId;
    private Order order;
    private Assignment assignment;

    /**
     * modelId is the order's id for an Order and the assignment's id for its Vehicle.
     */
    public static void start(Context context, String modelClass, Long modelId, Long orderId) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(ARG_MODEL_CLASS, modelClass);
        intent.putExtra(ARG_MODEL_ID, modelId);
        intent.putExtra(ARG_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getApplication();
        setContentView(R.layout.activity_edit);
        setSupportActionBar(findViewById(R.id.toolbar));

        modelClass = getIntent().getStringExtra(ARG_MODEL_CLASS);
        // A missing id extra reads as 0 here rather than null, and the lookup then runs with 0.
        modelId = getIntent().getLongExtra(ARG_MODEL_ID, 0);
        orderId = getIntent().getLongExtra(ARG_ORDER_ID, 0);

        modelView = findViewById(R.id.model_view);
        // The extra is compared with the fully qualified class name, so callers must pass
        // Vehicle.class.getName() or Order.class.getName(), not the simple name.
        if (Vehicle.class.getName().equals(modelClass)) {
            setTitle(R.string.edit_vehicle);
            modelView.setLayoutResourceId(R.layout.model_vehicle);
            modelView.setBinderClass(VehicleBinder.class);
        } else if (Order.class.getName().equals(modelClass)) {
            setTitle(R.string.edit_order);
            modelView.setLayoutResourceId(R.layout.model_order);
            modelView.setBinderClass(OrderBinder.class);
        } else {
            // Any other class name ends onCreate with this exception before anything is loaded.
            throw new IllegalArgumentException("EditActivity kann " + modelClass + " nicht bearbeiten");
        }
        // Switched on before loading so the bound values show up as editable fields.
        modelView.setEditMode(true);
        loadData();
    }

    private void loadData() {
        // Database reads must not run on the main thread, so the lookup goes to the single disk
        // thread.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            final Object model;
            if (Vehicle.class.getName().equals(modelClass)) {
                assignment = cargoApplication.getDatabase().assignmentModel().find(modelId);
                // An assignment without a vehicle gets an empty one attached, so the form has an
                // object to fill and the new vehicle is saved as part of the assignment.
                if (assignment != null && assignment.getVehicle() == null) {
                    assignment.setVehicle(new Vehicle());
                }
                // An unknown assignment id gives a null model, which is passed to the binder
                // unchanged.
                model = assignment == null ? null : assignment.getVehicle();
            } else {
                order = cargoApplication.getDatabase().orderModel().find(modelId);
                model = order;
            }
            // Views may only be touched on the main thread, so binding is posted back there.
            cargoApplication.getAppExecutors().mainThread().execute(() -> {
                modelView.getBinder().set(model);
                modelView.getBinder().bind(model);
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    private void save() {
        // Null when nothing was loaded to edit; the save then stops with a message and stores
        // nothing.
        Object model = modelView.getBinder().getCurrentObject();
        if (model == null) {
            Toast.makeText(this, "Keine Daten zum Speichern!", Toast.LENGTH_LONG).show();
            return;
        }
        // Copies the field values into the object the binder holds, before the disk thread stores
        // it.
        modelView.getBinder().read(model);
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            // A vehicle edit is recognised by a loaded assignment, and the whole assignment is
            // stored and synced with the vehicle inside it. Otherwise the order is stored.
            if (assignment != null) {
                cargoApplication.getDatabase().assignmentModel().insert(assignment);
                SyncService.startActionPersistModel(this, orderId, Assignment.class.getSimpleName(), assignment.getId());
            } else {
                cargoApplication.getDatabase().orderModel().insert(order);
                SyncService.startActionPersistModel(this, orderId, Order.class.getSimpleName(), order.getId());
            }
            // The screen closes only after the insert and the sync start have run on the disk
            // thread.
            cargoApplication.getAppExecutors().mainThread().execute(this::finish);
        });
    }
}
