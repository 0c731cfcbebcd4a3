/*
 * Tests the order detail screen reached by clicking the row KR-0201 in a logged-in session. One
 * test chooses the next status in the status dialog, runs the resulting sync job, checks the
 * backend and the status label, and then works the target and contact type pickers; the other
 * edits the order's vehicle in EditActivity and checks the numbers the backend stores. Each
 * LoggedInApp session is closed by try-with-resources when its test ends.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.dialog;
import static de.belsara.cargo.dispoapp.OrderScreens.find;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static de.belsara.cargo.dispoapp.OrderScreens.runSyncJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.views.ContactView;
import de.belsara.common_libs.views.DynamicModelFieldView;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void aStatusTheWorkflowAllowsIsSentAndShownOthersAreNotOffered() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            row(session.main.getWindow().getDecorView(), "KR-0201").performClick();
            OrderDetailActivity detail = next(session, OrderDetailActivity.class);
            // The order loads after the screen opens, so the test waits until it is editable and
            // the next button is shown.
            waitFor(() -> detail.isEditable() && detail.findViewById(R.id.next_btn).isShown());

            detail.findViewById(R.id.next_btn).performClick();
            FragmentManager fragments = detail.getSupportFragmentManager();
            String statuses = "StatusSelectDialogFragment";
            // The dialog is found by its fragment tag; both the dialog and its entry may appear
            // only later, so both are awaited.
            waitFor(() -> dialog(fragments, statuses) != null && findText(dialog(fragments, statuses), "Fahrt zum Einsatzort") != null);
            // CREATED -> DRIVE_TO_SERVICE_POINT is the only edge of "Abschleppen (Standard)"; END is not offered
            assertNull(findText(dialog(fragments, statuses), "Ende"));
            // Clicks the whole list item, the ancestor directly under the RecyclerView, rather
            // than the text view inside it.
            View choice = findText(dialog(fragments, statuses), "Fahrt zum Einsatzort");
            while (!(choice.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) choice = (View) choice.getParent();
            choice.performClick();
            // The backend only sees the new status once the sync job has run; runSyncJob returns
            // after its worker thread ends, so the assertion below can read the backend directly.
            runSyncJob(session, "set_order_status");

            assertEquals("DRIVE_TO_SERVICE_POINT", session.backend.get("orders", 201).get("statusId").asText());
            waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.status_label)).getText().toString().equals("Fahrt zum Einsatzort"));

            // the targets' and contacts' type pickers switch what the order tab shows
            View targets = detail.findViewById(R.id.targets_view);
            waitFor(() -> findText(targets, "Alexanderplatz") != null);
            // A later update of the order sets the workflow's next target type again, so the
            // choice is repeated until the delivery point is shown.
            Spinner targetTypes = targets.findViewById(R.id.type_spinner);
            // Position 1 is set again on every poll whenever something else has reset it, and the
            // street text must also have a width above zero, so it counts only once it has been
            // laid out.
            waitFor(() -> {
                if (targetTypes.getSelectedItemPosition() != 1) targetTypes.setSelection(1);
                View street = findText(targets, "Kruppstraße");
                return street != null && street.getWidth() > 0;
            });
            ContactView contacts = detail.findViewById(R.id.contacts_view);
            ((Spinner) contacts.findViewById(R.id.type_spinner)).setSelection(2);
            // Runs the posted main-thread work, such as the spinner's selection callback, before
            // the selected type is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(ContactReference.ContactType.OWNER, contacts.getSelectedContactType());
        }
    }

    @Test
    public void theVehicleEditedFromTheOrderKeepsItsNumbers() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            row(session.main.getWindow().getDecorView(), "KR-0201").performClick();
            OrderDetailActivity detail = next(session, OrderDetailActivity.class);
            // The vehicle view needs an editable order before its edit action is used.
            waitFor(() -> detail.isEditable());
            DynamicModelFieldView<?> vehicle = detail.findViewById(R.id.vehicle_view);
            waitFor(() -> findText(vehicle, "B-MT 4711") != null);
            // Calls the view's menu handler directly with a menu item that carries the edit id.
            vehicle.onMenuItemClick(new RoboMenuItem(R.id.action_edit));

            EditActivity edit = next(session, EditActivity.class);
            EditText odometer = find(edit.findViewById(R.id.vehicle_odometer_kilometers), EditText.class);
            // Waits until the vehicle has loaded into the edit screen before any field is typed
            // into.
            waitFor(() -> findText(edit.getWindow().getDecorView(), "B-MT 4711") != null);
            odometer.setText("54321");
            find(edit.findViewById(R.id.vehicle_gross_weight_kilograms), EditText.class).setText("1250.5");
            shadowOf(edit).clickMenuItem(R.id.action_save);
            // Saving hands the sync service a persist.model job, which has to run before the
            // backend holds the new values.
            runSyncJob(session, "persist.model");

            JsonNode saved = session.backend.get("assignments", 301).get("vehicle");
            assertEquals(54321, saved.get("odometerKilometers").asInt());
            // A delta of 0 requires the decimal part to arrive exactly, not rounded or cut off.
            assertEquals(1250.5, saved.get("grossWeightKilograms").asDouble(), 0);
        }
    }
}
