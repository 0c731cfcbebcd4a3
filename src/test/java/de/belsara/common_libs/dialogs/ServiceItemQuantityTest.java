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

@RunWith(RobolectricTestRunner.class)
public class ServiceItemQuantityTest {

    @Test
    public void aQuantityTheCodeCannotReadIsRefused() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // A German decimal comma: the quantity dialog reads no number, the item goes out without one.
            View view = ServiceItemSelectDialogTest.chooseWaitingTime(ServiceItemSelectDialogTest.openOrder(session), "1,5");
            // The stand-in refuses it: the refusal is shown and the sheet keeps only the order's seeded item.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Menge fehlt", ShadowToast.getTextOfLatestToast());
            assertNotNull(findText(view, "1 Positionen"));
            assertEquals(1, session.backend.list("performedServiceItems").size());
        }
    }
}
