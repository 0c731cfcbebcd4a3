/*
 * Opens order KR-0201's detail from the order list, taps its order info to open the remark dialog,
 * enters a remark and confirms. It then runs the persist.model sync job and checks that assignment
 * 301 in the backend contains the text.
 */
package de.belsara.common_libs.dialogs;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static de.belsara.cargo.dispoapp.OrderScreens.runSyncJob;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class RemarkEditDialogFragmentTest {

    @Test
    public void anEditedRemarkReachesTheStandIn() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            row(session.main.getWindow().getDecorView(), "KR-0201").performClick();
            OrderDetailActivity detail = next(session, OrderDetailActivity.class);
            // The order info only gets its click listener once the detail is editable, so the test
            // waits for both before tapping.
            waitFor(() -> detail.isEditable() && detail.findViewById(R.id.assignment_order_info).hasOnClickListeners());

            detail.findViewById(R.id.assignment_order_info).performClick();
            waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("RemarkEditDialogFragment") != null);
            RemarkEditDialogFragment remark = (RemarkEditDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RemarkEditDialogFragment");
            AlertDialog dialog = (AlertDialog) remark.getDialog();
            ((EditText) dialog.findViewById(R.id.remark_text)).setText("Schlüssel liegt beim Hausmeister");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The backend is read only after the persist.model job has run.
            runSyncJob(session, "persist.model");

            // toString of the JSON node makes the check pass whether remarks is a plain string or
            // a structure holding the text.
            String remarks = session.backend.get("assignments", 301).get("remarks").toString();
            assertTrue(remarks, remarks.contains("Schlüssel liegt beim Hausmeister"));
        }
    }
}
