package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemSelectDialogTest {

    /** Order 204 of the stand-in in its detail screen. */
    public static OrderDetailActivity openOrder(LoggedInApp session) {
        // showOrder starts the detail screen from the main activity. The started intent is taken
        // from the application and built here.
        OrderDetailActivity.showOrder(session.main, 204L);
        return Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
    }

    /** Opens "Leistungen erfassen", picks the catalogue's "Wartezeit" and types the quantity; returns the dialog's view. */
    public static View chooseWaitingTime(OrderDetailActivity detail, String quantity) throws Exception {
        shadowOf(detail).clickMenuItem(R.id.action_service_items);
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ServiceItemSelectDialog")).requireView();
        // Waits for the catalogue entry and for the order's one existing position before choosing.
        waitFor(() -> findText(view, "Wartezeit") != null && findText(view, "1 Positionen") != null);
        ((View) findText(view, "Wartezeit").getParent()).performClick();
        // Idling attaches the quantity dialog opened by the click.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment quantityDialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("QuantityDialog");
        ((EditText) quantityDialog.requireDialog().findViewById(R.id.quantity)).setText(quantity);
        // button1 is the dialog's positive button.
        quantityDialog.requireDialog().findViewById(android.R.id.button1).performClick();
        // Two positions means the seeded item plus the new one.
        waitFor(() -> findText(view, "2 Positionen") != null);
        return view;
    }

    @Test
    public void anItemChosenFromTheCatalogueIsAddedToTheOrder() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            chooseWaitingTime(openOrder(session), "1.5");
            JsonNode added = null;
            for (JsonNode item : session.backend.list("performedServiceItems")) {
                // The added item is found by itemId 952. The order's other items are ignored.
                if (item.get("itemId").asLong() == 952) added = item;
            }
            assertEquals(204, added.get("orderId").asLong());
            // "1.5" with a point must arrive as exactly 1.5, since the delta is 0.
            assertEquals(1.5, added.get("quantity").asDouble(), 0);
        }
    }
}
