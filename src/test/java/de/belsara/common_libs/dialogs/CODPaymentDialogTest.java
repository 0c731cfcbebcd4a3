/*
 * Provides the login helper that the error test also uses, and checks a successful
 * cash-on-delivery login. The helper points the COD API URL at a local stub holding one user,
 * opens the order detail, opens the payment dialog from its menu and submits the credentials.
 * After login, the dialog shows the user name and lists the two positions of the order's
 * transaction. The token the stub issued must be stored in the COD_TOKEN file.
 */
package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.stubs.cod.CODStub;

@RunWith(RobolectricTestRunner.class)
public class CODPaymentDialogTest {

    /** Opens the order's cash payment and logs in there; returns the dialog's view. */
    public static View login(LoggedInApp session, CODStub cod, String password) {
        // The URL is written with commit(), so it is stored before the order and the dialog are
        // opened.
        session.app.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("cod_api_url", cod.addUser("kasse1", "geheim", "Kasse Eins").url()).commit();
        OrderDetailActivity detail = ServiceItemSelectDialogTest.openOrder(session);
        shadowOf(detail).clickMenuItem(R.id.action_cod_payment);
        // Idling the main looper runs the menu action, so the dialog fragment exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CODPaymentDialog")).requireView();
        ((EditText) view.findViewById(R.id.nameInput)).setText("kasse1");
        ((EditText) view.findViewById(R.id.passwordInput)).setText(password);
        view.findViewById(R.id.login_btn).performClick();
        // The click only starts the login; callers wait for its outcome themselves.
        return view;
    }

    @Test
    public void aLoginStoresTheTokenAndShowsTheCurrentOrdersTransaction() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { }); CODStub cod = CODStub.start()) {
            View view = login(session, cod, "geheim");
            waitFor(() -> findText(view, "@kasse1") != null);
            // The operator's current order KR-0201 names a transaction of the COD stand-in; its positions show.
            ListView positions = view.findViewById(R.id.pos_view);
            // Both the count and a position's text are awaited, since the list fills after the
            // login completes.
            waitFor(() -> positions.getCount() == 2 && findText(view, "Pauschale Bergung und Abschleppen") != null);
            assertEquals("Wartezeit", ((Position) positions.getItemAtPosition(1)).description);
            String stored = new String(Files.readAllBytes(session.app.getFileStreamPath("COD_TOKEN").toPath()), StandardCharsets.UTF_8);
            // The stub has issued one token here; the file's UTF-8 content must equal it exactly.
            assertEquals(cod.tokens().iterator().next(), stored);
        }
    }
}
