/*
 * Opens the order intake section, reloads it, opens alarm 902's dialog from its list row and
 * presses reject, then cancels the reason list that appears. reacted searches the backend's
 * "orderAlarmReactions" for an entry with that alarm id, and none may be found. dialog fetches the
 * intake dialog fragment by its tag each time it is needed.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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

/** Declining an alarm needs a reason; leaving the reason list sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class OrderIntakeDeclineTest {

    /**
     * path() gives a missing node for an absent alarmId, whose asLong is 0, so such entries never
     * match a real id.
     */
    private static boolean reacted(BackendStub backend, long alarmId) {
        for (JsonNode r : backend.list("orderAlarmReactions")) {
            if (r.path("alarmId").asLong() == alarmId) return true;
        }
        return false;
    }

    private static DialogFragment dialog(LoggedInApp session) {
        // Looked up again on every call because the fragment exists only after a row is clicked.
        return (DialogFragment) session.main.getSupportFragmentManager().findFragmentByTag("TAG_ORDERINTAKEDLG");
    }

    @Test
    public void declineWithoutAReasonSendsNothing() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            session.openSection(R.id.section_order_intake);
            // Clicking the reload menu item has the list fetched.
            shadowOf(session.main).clickMenuItem(R.id.reload);
            View decor = session.main.getWindow().getDecorView();
            // the stand-in's Parknotruf alarm 902 (an Audi)
            waitFor(() -> findText(decor, "Audi") != null);
            View row = findText(decor, "Audi");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // requireView throws until the fragment's view exists, so this waits for the fragment
            // and then for its reject button to be shown.
            waitFor(() -> dialog(session) != null && dialog(session).requireView().findViewById(R.id.reject_button).isShown());
            dialog(session).requireView().findViewById(R.id.reject_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // the reason list is shown; it is left without picking one
            AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(reasons.isShowing());
            // A non-empty adapter shows that there were reasons to choose from.
            assertTrue(reasons.getListView().getAdapter().getCount() > 0);
            // cancel() closes the list the way back or an outside tap would, with no reason
            // chosen.
            reasons.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            // Half a second for any background send, with idles before and after so callbacks
            // posted in that time run before the backend is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(reasons.isShowing());
            assertFalse(reacted(session.backend, 902));
        }
    }
}
