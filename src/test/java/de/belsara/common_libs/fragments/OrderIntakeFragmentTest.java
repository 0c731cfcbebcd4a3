/*
 * Tests the order intake screen with Robolectric against a BackendStub. The test opens the intake
 * section and reloads, then works through alarms one at a time. For each one, react finds the
 * alarm's row by its text, clicks it and presses a button in the dialog tagged TAG_ORDERINTAKEDLG.
 * The result is checked by polling the stub's orderAlarmReactions records with reacted, not by
 * reading the screen. The first dialog is dismissed before the second alarm is opened, so the
 * lookup by tag can find the next alarm's dialog.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;
import de.belsara.stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class OrderIntakeFragmentTest {

    /**
     * Returns true once any stored reaction matches both alarmId and reactionType. A null details
     * skips the reactionDetails check, so reacted(b, 901, "ACCEPT", null) matches whatever details
     * were sent. path yields a missing node for an absent field, so asLong gives 0 and asText
     * gives "" instead of throwing.
     */
    private static boolean reacted(BackendStub backend, long alarmId, String type, String details) {
        for (JsonNode r : backend.list("orderAlarmReactions")) {
            if (r.path("alarmId").asLong() == alarmId && type.equals(r.path("reactionType").asText())
                    && (details == null || details.equals(r.path("reactionDetails").asText()))) return true;
        }
        return false;
    }

    /** Opens the alarm whose row shows text and presses the dialog's button. */
    private static void react(LoggedInApp session, String text, int button) throws Exception {
        // Rows load asynchronously, so the text is awaited before it is looked up. The view found
        // is then climbed until the first ancestor that has a click listener, which is the
        // clickable row.
        View decor = session.main.getWindow().getDecorView();
        waitFor(() -> findText(decor, text) != null);
        View row = findText(decor, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Waits for both the fragment and its button to be shown, because requireView throws until
        // the fragment's view exists.
        waitFor(() -> dialog(session) != null && dialog(session).requireView().findViewById(button).isShown());
        dialog(session).requireView().findViewById(button).performClick();
    }

    /**
     * Returns null while no fragment with that tag is attached, which the wait in react relies on.
     */
    private static DialogFragment dialog(LoggedInApp session) {
        return (DialogFragment) session.main.getSupportFragmentManager().findFragmentByTag("TAG_ORDERINTAKEDLG");
    }

    @Test
    public void alarmsAreAcceptedOrDeclinedWithAParknotrufReason() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            session.openSection(R.id.section_order_intake);
            // Reload fetches the alarms from the backend before any row can be found.
            shadowOf(session.main).clickMenuItem(R.id.reload);
            // The stand-in's Porta alarm 901 (a Mercedes-Benz) is accepted.
            react(session, "Mercedes-Benz", R.id.accept_button);
            waitFor(() -> reacted(session.backend, 901, "ACCEPT", null));
            // Closes the first dialog so the next lookup by tag finds the second alarm's dialog.
            dialog(session).dismiss();

            // Its Parknotruf alarm 902 (an Audi) shows its place in the row and the dialog, and is
            // declined with the reason "Anfahrt zu weit" (2).
            waitFor(() -> findText(session.main.getWindow().getDecorView(), "Berlin · Torstraße 1") != null);
            react(session, "Audi", R.id.reject_button);
            // The reject dialog must also show the street of the alarm's place.
            assertNotNull(findText(dialog(session).requireView(), "Torstraße"));
            // Pressing reject opens a separate AlertDialog listing reasons; getLatestDialog
            // returns the most recently shown dialog, which is that list.
            AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = reasons.getListView();
            // Counts up to the position whose label matches the reason; the position is passed as
            // both position and id, and the stored details "2" are checked afterwards.
            int i = 0;
            while (!"Anfahrt zu weit".equals(list.getAdapter().getItem(i).toString())) i++;
            list.performItemClick(null, i, i);
            waitFor(() -> reacted(session.backend, 902, "REJECT", "2"));
        }
    }
}
