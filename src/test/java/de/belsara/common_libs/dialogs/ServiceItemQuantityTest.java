package de.belsara.common_libs.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemQuantityTest {

    @Test
    public void aQuantityTheCodeCannotReadIsRefused() throws Exception {
        // chooseWaitingTime still waits for "2 Positionen", so the item is listed in the dialog.
        // Only the backend keeps its single item.
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // A German decimal comma: the quantity dialog reads no number, the item goes out without one.
            ServiceItemSelectDialogTest.chooseWaitingTime(ServiceItemSelectDialogTest.openOrder(session), "1,5");
            // Only the order's seeded item is on the stand-in.
            assertEquals(1, session.backend.list("performedServiceItems").size());
        }
    }
}
