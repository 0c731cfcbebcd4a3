/*
 * Seeds the backend company with the NO_ADAC feature and opens the new-order wizard from the main
 * screen's toolbar. It then opens the workflow choice and checks that no text containing "ADAC" is
 * shown there.
 */
package de.belsara.common_libs.viewmodel;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.ActivityNewOrder;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class NewOrderViewModelTest {

    @Test
    public void withNoAdacTheWizardOffersNoAdacWorkflow() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> {
            // The first company row is edited and stored back with put before the session starts.
            ObjectNode company = (ObjectNode) backend.list("company").get(0);
            company.putArray("features").add("NO_ADAC");
            backend.put("company", company);
        })) {
            row(session.main.getWindow().getDecorView(), "KR-0201");
            ((androidx.appcompat.widget.Toolbar) session.main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add_order, 0);
            ActivityNewOrder wizard = next(session, ActivityNewOrder.class);
            // Opens the list of workflows that the assertion below searches.
            wizard.findViewById(R.id.workflow_btn).performClick();
            View root = wizard.getWindow().getDecorView();

            row(root, "STANDARD_ABSCHLEPPEN");
            // ADAC_SERVICE4, ADAC_TRANSPORT_SERVICE and ADAC_PICKUP_SERVICE are offered without the flag
            assertNull(findText(root, "ADAC"));
        }
    }
}
