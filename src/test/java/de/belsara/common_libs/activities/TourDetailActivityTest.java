/*
 * Tests the tour detail screen for tour 701 once the session has synced it into the local
 * database. One test sends a status log for step 711 through TourViewModel and expects the step's
 * row to show the user and time and the backend to store the log and move the tour's current step.
 * The other adds a step whose target has no known location and expects the map to draw only the
 * two located steps; it then leaves a second screen while its map is loading.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.fragments.TourMapFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.viewmodel.TourViewModel;

@RunWith(RobolectricTestRunner.class)
public class TourDetailActivityTest {

    @Test
    public void aStatusSetOnAStepIsSentAndShownInTheTimeline() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // The screen reads tour 701 from the local database, so the test waits until the sync
            // has stored it.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().tourDao().find(701L)) != null);
            TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class,
                    new Intent(session.app, TourDetailActivity.class).putExtra("tour_id", 701L)).setup().get();
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);

            // A status log for step 711 by user 11, sent through the same view model the screen
            // uses.
            TourStatusLog log = new TourStatusLog();
            log.setTourId(701L);
            log.setStepId(711L);
            log.setUserId(11L);
            log.setTimestamp(new Date());
            ViewModelProviders.of(detail).get(TourViewModel.class).sendTourStatusLog(log);

            // the step's row gets the user and time of the log: "SK|dd.MM HH:mm"
            View decor = detail.getWindow().getDecorView();
            // Both the "SK|" prefix of the user-and-time text and the step's action must be on
            // screen.
            waitFor(() -> findText(decor, "SK|") != null && findText(decor, "Fahrzeug abladen") != null);
            // The backend must have received the log and set the tour's current step to 711.
            assertEquals(711, session.backend.list("tourStatusLogs").get(0).get("stepId").asLong());
            assertEquals(711, session.backend.get("tours", 701).get("currentStep").asLong());
        }
    }

    @Test
    public void theMapDrawsTheStepsWhoseLocationItHasAndNothingAfterTheScreenIsLeft() throws Exception {
        // Before login, assignment 305 gets target 410 of type SERVICE_POINT at location 107, and
        // tour 701 gets a third step, 713, at index 2 that points to it.
        try (LoggedInApp session = new LoggedInApp(backend -> {
            // a third step of tour 701 stops at the assignment's service point, which the map has no location for
            ObjectNode assignment = (ObjectNode) backend.get("assignments", 305);
            ((ArrayNode) assignment.get("targets")).addObject().put("id", 410).put("companyId", 1).put("type", "SERVICE_POINT").put("locationId", 107);
            backend.put("assignments", assignment);
            ObjectNode tour = (ObjectNode) backend.get("tours", 701);
            ((ArrayNode) tour.get("steps")).addObject().put("id", 713).put("index", 2).put("action", "Rückfahrt")
                    .put("targetId", 410).putArray("assignmentIds").add(305);
            backend.put("tours", tour);
        })) {
            waitFor(() -> offMainThread(() -> session.app.getDatabase().tourDao().find(701L)) != null);
            Intent intent = new Intent(session.app, TourDetailActivity.class).putExtra("tour_id", 701L);
            TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class, intent).setup().get();
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
            // The fragment's root view is the map itself.
            MapView map = (MapView) tourMap(detail).requireView();
            // two markers and the line between them
            waitFor(() -> map.getOverlays().size() == 3);

            // A screen left while its map is still loading draws nothing.
            ActivityController<TourDetailActivity> left = Robolectric.buildActivity(TourDetailActivity.class, intent).setup();
            ((ViewPager) left.get().findViewById(R.id.view_pager)).setCurrentItem(2);
            // Leaving the screen while its map loads must not draw into it; the sleep lets the
            // loading finish and idle runs whatever it posted to the main thread, and the test
            // fails only if that throws.
            left.pause().stop().destroy();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first TourMapFragment among the activity's fragments, or null if it has none.
     */
    private static Fragment tourMap(TourDetailActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TourMapFragment) return fragment;
        }
        return null;
    }
}
