package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.viewmodel.TourViewModel;

@RunWith(RobolectricTestRunner.class)
public class TourDetailActivityTest {

    @Test
    public void aStatusSetOnAStepIsSentAndShownInTheTimeline() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // Tour 701 arrives in the local database asynchronously after login, so the activity
            // is built only once it is there.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().tourDao().find(701L)) != null);
            TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class,
                    new Intent(session.app, TourDetailActivity.class).putExtra("tour_id", 701L)).setup().get();
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);

            TourStatusLog log = new TourStatusLog();
            log.setTourId(701L);
            log.setStepId(711L);
            log.setUserId(11L);
            log.setTimestamp(new Date());
            // Sent through the view model, the log must reach the backend and also move the tour's
            // current step.
            ViewModelProviders.of(detail).get(TourViewModel.class).sendTourStatusLog(log);

            // the step's row gets the user and time of the log: "SK|dd.MM HH:mm"
            View decor = detail.getWindow().getDecorView();
            waitFor(() -> findText(decor, "SK|") != null && findText(decor, "Fahrzeug abladen") != null);
            // get(0) assumes the backend held no status log before this one.
            assertEquals(711, session.backend.list("tourStatusLogs").get(0).get("stepId").asLong());
            // The tour's currentStep follows the log's stepId, 711.
            assertEquals(711, session.backend.get("tours", 701).get("currentStep").asLong());
        }
    }
}
