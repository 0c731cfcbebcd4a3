/*
 * Logs in to the cash-on-delivery dialog against a local COD stub with a wrong password. The
 * service's error must show as a toast, and no token file may be written.
 */
package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.stubs.cod.CODStub;

@RunWith(RobolectricTestRunner.class)
public class CODPaymentDialogLoginErrorTest {

    @Test
    public void aWrongPasswordShowsTheServiceError() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { }); CODStub cod = CODStub.start()) {
            CODPaymentDialogTest.login(session, cod, "falsch");
            // Waiting on the prefix accepts any error; the next assertion then requires the exact
            // text with status 401.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Fehler: "));
            assertEquals("Fehler: 401:Benutzername oder Passwort falsch", ShadowToast.getTextOfLatestToast());
            // COD_TOKEN in the app's files directory is where a successful login stores its token,
            // as CODPaymentDialogTest checks.
            assertFalse(session.app.getFileStreamPath("COD_TOKEN").exists());
        }
    }
}
