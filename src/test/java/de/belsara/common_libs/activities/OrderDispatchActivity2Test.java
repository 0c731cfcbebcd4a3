/*
 * Dispatches order KR-0201 through the second action of its row. In OrderDispatchActivity2 it
 * selects operator 23 and vehicle 32 and confirms. Order 201 in the backend must then carry both
 * ids and a boolean clearance. After the update_orders sync job runs, the row must show the
 * assigned vehicle and operator texts.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static de.belsara.cargo.dispoapp.OrderScreens.rowAction;
import static de.belsara.cargo.dispoapp.OrderScreens.runSyncJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for all rows
public class OrderDispatchActivity2Test {

    @Test
    public void dispatchingFromTheRowActionReachesTheStandInAndShowsInTheList() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            View root = session.main.getWindow().getDecorView();
            rowAction(session, row(root, "KR-0201"), 1); // action_dispatch_order
            OrderDispatchActivity2 dispatch = next(session, OrderDispatchActivity2.class);
            Spinner operators = dispatch.findViewById(R.id.operator_spinner);
            Spinner vehicles = dispatch.findViewById(R.id.vehicle_spinner);
            // The spinners fill asynchronously; waiting for 3 operators and 2 vehicles ensures the
            // wanted ids are present before selecting.
            waitFor(() -> operators.getCount() == 3 && vehicles.getCount() == 2);
            // Items are selected by id, not by position, so their order in the spinner does not
            // matter; if an id is absent, the selection stays as it was.
            for (int i = 0; i < operators.getCount(); i++) {
                if (((OperatorUser) operators.getItemAtPosition(i)).getId() == 23L) operators.setSelection(i);
            }
            for (int i = 0; i < vehicles.getCount(); i++) {
                if (((RescueVehicle) vehicles.getItemAtPosition(i)).getId() == 32L) vehicles.setSelection(i);
            }
            dispatch.findViewById(R.id.dispatch_button).performClick();
            // The backend is read only after the activity has finished, which follows the
            // dispatch.
            waitFor(dispatch::isFinishing);

            JsonNode order = session.backend.get("orders", 201);
            assertEquals(23, order.get("operatorId").asLong());
            assertEquals(32, order.get("rescuevehicleId").asLong());
            // The row is checked only after the order update job has run.
            runSyncJob(session, "update_orders");
            View row = row(root, "KR-0201");
            waitFor(() -> findText(row, "Plateau 2") != null && findText(row, "MY") != null);
            // clearance must arrive as a JSON boolean, not as a string or null.
            assertTrue(order.get("clearance").isBoolean());
        }
    }
}
