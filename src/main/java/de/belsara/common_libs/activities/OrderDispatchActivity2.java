/*
 * Dispatch screen for one order: onCreate hosts the order's map fragment and fills a driver
 * spinner, a vehicle spinner and a clearance box from OrderDispatchViewModel's LiveData. The
 * button reads the current selections and sends them through viewModel.dispatchOrder. The LiveData
 * it returns either triggers an order sync and closes the screen, or shows the error as a toast.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.adapter.OperatorAdapter;
import de.belsara.common_libs.adapter.RescueVehicleAdapter;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.fragments.OrderDispatchFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.viewmodel.OrderDispatchViewModel;

import java.util.ArrayList;

/**
 * Dispatches one order: the order's map on top, below it the choice of driver and rescue vehicle
 * and the clearance. The choice is sent to the backend; on success the orders are reloaded.
 */
public class OrderDispatchActivity2 extends AppCompatActivity {
    /**
     * Same key as OrderBaseActivity.ARG_ORDER_ID, so both kinds of screen are started with the
     * same extra.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    private OrderDispatchViewModel viewModel;
    private Long orderId;

    public static void dispatchOrder(Context context, Long orderId) {
        Intent intent = new Intent(context, OrderDispatchActivity2.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dispatch);
        // A missing extra gives 0L, which is then used as the order id everywhere below.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0L);
        CargoApplication app = (CargoApplication) getApplication();
        viewModel = new ViewModelProvider(this).get(OrderDispatchViewModel.class);
        // Runs on every onCreate, also after a rotation, when the provider hands back the same
        // view model instance.
        viewModel.init(app, orderId);
        // Only on first creation; after recreation the fragment manager restores the map fragment
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map_container, OrderDispatchFragment.newInstance(orderId))
                    .commit();
        }

        Spinner operatorSpinner = findViewById(R.id.operator_spinner);
        Spinner vehicleSpinner = findViewById(R.id.vehicle_spinner);
        CheckBox clearance = findViewById(R.id.clearance);
        OperatorAdapter operatorAdapter = new OperatorAdapter(this, new ArrayList<>());
        RescueVehicleAdapter vehicleAdapter = new RescueVehicleAdapter(this, new ArrayList<>());
        operatorSpinner.setAdapter(operatorAdapter);
        vehicleSpinner.setAdapter(vehicleAdapter);
        viewModel.getDriverLiveData().observe(this, operatorAdapter::setList);
        // Each vehicle list builds a fresh adapter, which resets the spinner's selection to its
        // first entry; drivers instead update the existing adapter in place.
        viewModel.getRescueVehicleLiveData().observe(this, vehicles -> vehicleSpinner.setAdapter(
                new RescueVehicleAdapter(this, vehicles)));
        viewModel.getOrderCompleteLiveData().observe(this, order -> {
            // A null clearance leaves the box as it is; any other delivery overwrites whatever the
            // user ticked.
            if (order != null && order.order != null && order.order.getClearance() != null) {
                clearance.setChecked(order.order.getClearance());
            }
        });

        Button dispatch = findViewById(R.id.dispatch_button);
        dispatch.setOnClickListener(v -> {
            // getSelectedItem is null while a spinner is empty, and the matching id is then sent
            // as null.
            OperatorUser operator = (OperatorUser) operatorSpinner.getSelectedItem();
            RescueVehicle vehicle = (RescueVehicle) vehicleSpinner.getSelectedItem();
            // Each click starts a new dispatch and adds one more observer to this activity.
            viewModel.dispatchOrder(orderId, operator == null ? null : operator.getId(),
                    vehicle == null ? null : vehicle.getId(), clearance.isChecked())
                    .observe(this, result -> {
                        // Success syncs the orders and closes the screen; any other result with a
                        // null error changes nothing on screen.
                        if (Backend.ApiResultStatus.SUCCESS.equals(result.status)) {
                            SyncService.startActionUpdateOrders(this);
                            finish();
                        } else if (result.error != null) {
                            Toast.makeText(this, result.error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        });
    }
}
