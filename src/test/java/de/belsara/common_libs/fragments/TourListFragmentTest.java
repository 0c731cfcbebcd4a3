/*
 * Tests the tour list and dispatching a tour to another vehicle. It opens the tour list, clicks
 * the row of tour T-0701 and builds TourDetailActivity from the intent that click started. It then
 * picks another vehicle in the spinner and presses dispatch. Finally it polls the backend until
 * tour 701 has rescuevehicleId 31, and checks that its operatorId is 23.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.TourDetailActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class TourListFragmentTest {

    @Test
    public void listShowsTheToursAndATourIsDispatchedToAnotherVehicle() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            session.openSection(R.id.section_tour_list);
            View decor = session.main.getWindow().getDecorView();
            waitFor(() -> findText(decor, "T-0701") != null);
            // The row is found from its text, then climbed to the direct child of the
            // RecyclerView, which is the item view that handles the click.
            View row = findText(decor, "T-0701");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();

            // Robolectric does not launch started activities. getNextStartedActivity takes the
            // intent, and setup runs the activity through create, start and resume.
            TourDetailActivity detail = (TourDetailActivity) Robolectric.buildActivity(TourDetailActivity.class,
                    shadowOf(session.app).getNextStartedActivity()).setup().get();
            Spinner vehicles = detail.findViewById(R.id.sp_rescuevehicle);
            // the stand-in's tour 701 runs with vehicle 32 ("Plateau 2"); "Abschleppwagen 1" is picked
            waitFor(() -> "Plateau 2".equals(vehicles.getSelectedItem()));
            for (int i = 0; i < vehicles.getCount(); i++) {
                if ("Abschleppwagen 1".equals(vehicles.getItemAtPosition(i))) vehicles.setSelection(i);
            }
            // Dispatch is pressed only after the button is shown.
            waitFor(() -> detail.findViewById(R.id.btn_dispatch).isShown());
            detail.findViewById(R.id.btn_dispatch).performClick();
            // Polls the stored tour until its vehicle id changes, then reads operatorId from the
            // same record.
            waitFor(() -> session.backend.get("tours", 701).get("rescuevehicleId").asLong() == 31);
            assertEquals(23, session.backend.get("tours", 701).get("operatorId").asLong());
        }
    }
}
