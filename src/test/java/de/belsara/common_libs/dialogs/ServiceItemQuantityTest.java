/*
 * Drives one order's service-item dialog through three quantity entries in a single session: an
 * empty one that is refused, a decimal-comma one that is uploaded, and one made after the backend
 * is closed. Every step reuses the helpers of the select-dialog test. The later checks rely on the
 * item count left by the earlier steps.
 */
package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemQuantityTest {

    @Test
    public void anEmptyQuantityIsRefusedADecimalCommaIsReadAndAFailedUploadIsNotListed() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            OrderDetailActivity detail = ServiceItemSelectDialogTest.openOrder(session);
            View view = ServiceItemSelectDialogTest.chooseWaitingTime(detail, "");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The empty quantity is rejected with a toast before any upload.
            assertEquals("Keine gültige Menge angegeben", ShadowToast.getTextOfLatestToast());
            // The refused entry adds nothing, so the backend still holds only the one item that
            // the dialog counts as "1 Positionen" when it opens.
            assertEquals(1, session.backend.list("performedServiceItems").size());

            // A German decimal comma: one and a half hours.
            ServiceItemSelectDialogTest.tapWaitingTime(view);
            ServiceItemSelectDialogTest.confirmQuantity(detail, "1,5");
            // "2 Positionen" shows that the accepted item was added to the one already recorded.
            waitFor(() -> findText(view, "2 Positionen") != null);
            assertEquals(1.5, ServiceItemSelectDialogTest.waitingTimeOnServer(session).get("quantity").asDouble(), 0);

            // With the server gone the upload fails: that is shown and the item is not listed.
            session.backend.close();
            ServiceItemSelectDialogTest.tapWaitingTime(view);
            ServiceItemSelectDialogTest.confirmQuantity(detail, "2");
            waitFor(() -> "Keine Verbindung zum Server".equals(ShadowToast.getTextOfLatestToast()));
            // The count is still two after the failed upload, so the rejected item never reached
            // the sheet.
            assertNotNull(findText(view, "2 Positionen"));
        }
    }
}
