/*
 * Shared helpers open order 204's detail screen, open the service-item dialog from its menu, pick
 * the "Wartezeit" catalogue entry and fill in the quantity dialog that follows; two tests are
 * built on them. The helpers find dialogs by fragment tag, so they must be called in screen order:
 * confirmQuantity works only after a tap on "Wartezeit" has opened the "QuantityDialog". Each
 * click that opens something is followed by idling the main looper, so the posted work runs before
 * the next lookup.
 */
package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.showOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemSelectDialogTest {

    /** Order 204 of the stand-in in its detail screen. */
    public static OrderDetailActivity openOrder(LoggedInApp session) {
        // showOrder returns the controller, and get() hands back its activity.
        return showOrder(session, 204L).get();
    }

    /** Opens "Leistungen erfassen" and picks the catalogue's "Wartezeit"; returns the dialog's view. */
    public static View openWaitingTime(OrderDetailActivity detail) throws Exception {
        shadowOf(detail).clickMenuItem(R.id.action_service_items);
        // Idling runs the work the menu click posted, so the dialog fragment is attached before it
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ServiceItemSelectDialog")).requireView();
        // The catalogue and the item count load asynchronously, and waiting for both keeps the tap
        // from landing on an empty list.
        waitFor(() -> findText(view, "Wartezeit") != null && findText(view, "1 Positionen") != null);
        tapWaitingTime(view);
        return view;
    }

    /** Taps the catalogue's "Wartezeit" in the open dialog's view, which asks for its quantity. */
    public static void tapWaitingTime(View view) {
        ((View) findText(view, "Wartezeit").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's recorded "Wartezeit" (item 952), or null. */
    public static JsonNode waitingTimeOnServer(LoggedInApp session) {
        // Items are scanned in list order and the last one with item id 952 wins. The result stays
        // null if none matches, so callers dereferencing it fail fast.
        JsonNode added = null;
        for (JsonNode item : session.backend.list("performedServiceItems")) {
            if (item.get("itemId").asLong() == 952) added = item;
        }
        return added;
    }

    /** Types the quantity of "Wartezeit" and confirms it; returns the dialog's view. */
    public static View chooseWaitingTime(OrderDetailActivity detail, String quantity) throws Exception {
        View view = openWaitingTime(detail);
        // The quantity dialog exists only after openWaitingTime's tap, so this order is required.
        confirmQuantity(detail, quantity);
        return view;
    }

    /** Types the quantity into the open quantity dialog and confirms it. */
    public static void confirmQuantity(OrderDetailActivity detail, String quantity) {
        DialogFragment quantityDialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("QuantityDialog");
        ((EditText) quantityDialog.requireDialog().findViewById(R.id.quantity)).setText(quantity);
        // button1 is the dialog's positive button, so the click confirms the typed text exactly as
        // given, empty or with a comma.
        quantityDialog.requireDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void anItemChosenFromTheCatalogueIsAddedToTheOrderAndClearingDeletesThemAll() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            OrderDetailActivity detail = openOrder(session);
            View view = chooseWaitingTime(detail, "1.5");
            waitFor(() -> findText(view, "2 Positionen") != null);
            JsonNode added = waitingTimeOnServer(session);
            assertEquals(204, added.get("orderId").asLong());
            assertEquals(1.5, added.get("quantity").asDouble(), 0);

            // The clear button deletes every recorded item on the server, not only in the sheet.
            view.findViewById(R.id.clear_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"))
                    .requireDialog().findViewById(android.R.id.button1).performClick();
            // The count drops to zero only after the server deletion, and the assertion below
            // checks the backend itself.
            waitFor(() -> findText(view, "0 Positionen") != null);
            assertEquals(0, session.backend.list("performedServiceItems").size());
        }
    }

    @Test
    public void theQuantityDialogOutlivesTheActivityBeingRecreated() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            ActivityController<OrderDetailActivity> controller = showOrder(session, 204L);
            openWaitingTime(controller.get());
            // recreate destroys and rebuilds the activity. A quantity dialog found afterwards was
            // restored by the fragment manager, not opened anew.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The lookup uses the new instance from controller.get(), because the activity opened
            // before the recreate is gone.
            DialogFragment quantityDialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("QuantityDialog");
            assertEquals("Dauer angeben", shadowOf(quantityDialog.requireDialog()).getTitle().toString());
        }
    }
}
