/*
 * Drives the Porta user dialog inside a logged-in session: open the Porta section, tap a user's
 * row, then wait until the dialog fragment shows that user's identity. One test requests a TAN and
 * reads the TAN the backend holds for user 931. It saves and checks that TAN, then does the same
 * with a TAN that differs. The other test adds the forwarding feature to the company in the
 * backend and checks that the TAN controls are hidden. Saving, requesting and checking report only
 * through toasts, so every step waits on the latest toast text.
 */
package de.belsara.cargo.dispoapp.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.R;
import de.belsara.cargo.dispoapp.fragments.PortaOverviewFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class PortaUserDialogTest {

    /** Opens the Porta section and taps the user's row. */
    private static View openUser(LoggedInApp session, String identity) throws Exception {
        session.openSection(R.id.section_porta);
        PortaOverviewFragmentTest.row(session, identity).performClick();
        // The dialog is a child of the section fragment in R.id.container, so it is looked up in
        // that fragment's child manager, not in the activity's.
        Fragment section = session.main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The wait also compares the identity field, so a dialog that has not yet been filled with
        // the tapped user does not satisfy it.
        waitFor(() -> {
            Fragment dialog = section.getChildFragmentManager().findFragmentByTag("TAG_PORTAUSERDIALOG");
            return dialog != null && dialog.getView() != null && identity.equals(
                    ((EditText) dialog.getView().findViewById(R.id.user_porta_identity)).getText().toString());
        });
        Fragment dialog = section.getChildFragmentManager().findFragmentByTag("TAG_PORTAUSERDIALOG");
        return dialog.getView();
    }

    /**
     * Only the latest toast counts, so the wait ends once the expected text is on top; if the same
     * text is already on top, it passes at once.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the TAN, saves the user and checks the TAN; returns the answer shown. */
    private static String saveAndCheck(View dialog, String tan) throws Exception {
        ((EditText) dialog.findViewById(R.id.user_porta_tan)).setText(tan);
        ((Toolbar) dialog.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // The check button is pressed only after the save has been confirmed by its toast.
        waitForToast("Porta TAN wurde erfolgreich aktualisiert!");
        dialog.findViewById(R.id.btn_check_tan).performClick();
        // Waiting on the prefix accepts both the valid and the invalid answer. The latest toast at
        // this point is the save confirmation, which lacks that prefix, so an answer left over
        // from an earlier check cannot end the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Porta TAN ist "));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void requestedTanIsValidAndAWrongOneIsNot() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            View dialog = openUser(session, "porta-krueger-1");
            dialog.findViewById(R.id.btn_request_tan).performClick();
            waitForToast("Porta TAN wurde angefordert!");
            // The TAN reaches the dispatcher outside the app; the stand-in keeps the one it issued.
            String issued = session.backend.get("portaTans", 931).get("tan").asText();

            assertEquals("Porta TAN ist gültig!", saveAndCheck(dialog, issued));
            // The wrong TAN is "000000", or "111111" when the issued TAN happens to be "000000",
            // so it always differs from the issued one.
            assertEquals("Porta TAN ist UNGÜLTIG!", saveAndCheck(dialog, issued.equals("000000") ? "111111" : "000000"));
        }
    }

    @Test
    public void portaForwardingHidesTheTanControls() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> {
            // withArray returns the existing features array of company 1 or creates it; put then
            // stores the edited node back in the backend.
            ObjectNode company = (ObjectNode) backend.get("company", 1);
            company.withArray("features").add("USE_PORTA_FORWARDING");
            backend.put("company", company);
        })) {
            // The feature flag reaches the app asynchronously, so the dialog is opened only after
            // the app reports the feature.
            waitFor(() -> session.app.hasFeature("USE_PORTA_FORWARDING"));
            View dialog = openUser(session, "porta-krueger-2");
            // GONE, not INVISIBLE, is required here, so the hidden buttons also take no space.
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_request_tan).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_check_tan).getVisibility());
            assertFalse(dialog.findViewById(R.id.user_porta_tan).isEnabled());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.user_porta_pin).getVisibility());
        }
    }
}
