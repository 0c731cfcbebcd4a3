/*
 * Walks through the new-order wizard. From the order list's toolbar it opens ActivityNewOrder,
 * filters for a workflow and picks it, picks a contractor and creates the order. It then checks
 * that the backend holds a fifth order with contractor 82 whose assignment has the chosen type.
 * After a reload, the order list must show that order's work order number.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewOrderTest {

    @Test
    public void anOrderMadeThroughTheWizardIsPostedAndListed() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            View list = session.main.getWindow().getDecorView();
            // Finding row KR-0201 first makes sure the order list has loaded before the add action
            // is used.
            row(list, "KR-0201");
            ((androidx.appcompat.widget.Toolbar) session.main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add_order, 0);
            ActivityNewOrder wizard = next(session, ActivityNewOrder.class);
            View root = wizard.getWindow().getDecorView();
            // nothing chosen yet: creating is not possible
            assertFalse(wizard.findViewById(R.id.create_btn).isEnabled());

            wizard.findViewById(R.id.workflow_btn).performClick();
            // The filter field exists only once the workflow picker is showing, so the test waits
            // for it.
            waitFor(() -> wizard.findViewById(R.id.filter_view) != null);
            ((android.widget.EditText) wizard.findViewById(R.id.filter_view)).setText("STANDARD_ABSCHLEPPEN");
            row(root, "Abschleppen (Standard)").performClick();
            wizard.findViewById(R.id.contractor_btn).performClick();
            row(root, "Allianz Versicherungs-AG").performClick();
            // Create is enabled only after both choices are made, and the order type spinner must
            // also have a selection before the click.
            waitFor(() -> wizard.findViewById(R.id.create_btn).isEnabled()
                    && ((android.widget.Spinner) wizard.findViewById(R.id.order_type_spinner)).getSelectedItem() != null);
            wizard.findViewById(R.id.create_btn).performClick();
            // The backend starts with four orders here, so the fifth entry, at index 4, is the new
            // one.
            waitFor(() -> session.backend.list("orders").size() == 5);

            JsonNode order = session.backend.list("orders").get(4);
            assertEquals(82, order.get("contractorId").asLong());
            // The type is read from the assignment the new order points to through assignmentId.
            assertEquals("STANDARD_ABSCHLEPPEN", session.backend.get("assignments", order.get("assignmentId").asLong()).get("type").asText());
            ((androidx.appcompat.widget.Toolbar) session.main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reload_orders, 0);
            androidx.recyclerview.widget.RecyclerView rows = session.main.findViewById(R.id.rv_order_list);
            waitFor(() -> {
                // The RecyclerView lays out only visible positions, so scrolling to the top on
                // every poll brings the first row into view for findText.
                rows.scrollToPosition(0); // the newest order is the first row
                return findText(list, order.get("workorderNumber").asText()) != null;
            });
        }
    }
}
