package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;

/**
 * The camera activity is launched the way the app does it, and the test checks that it refuses a
 * 51st file.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    @Test
    public void anOrderTakesNoMoreThanFiftyFiles() throws Exception {
        CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
        FileDataDao files = app.getDatabase().fileDataDao();
        // Room rejects database access on the main thread by default, so the DAO calls go through
        // offMainThread.
        offMainThread(() -> {
            // Fifty files for order 7 with preWork false, the same order and flag passed to
            // takeImagesForOrder below, fill the order to its limit.
            for (long id = 1; id <= 50; id++) {
                FileData file = new FileData();
                file.setId(id);
                file.setOrderId(7L);
                file.setPreWork(false);
                file.setFileName(id + ".jpg");
                files.insert(file);
            }
            return null;
        });

        Activity host = Robolectric.buildActivity(Activity.class).get();
        TakePictureActivity.takeImagesForOrder(host, 7L, false);
        // The intent started by takeImagesForOrder carries the order id and flag into the camera
        // activity.
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.fab_add_photo).performClick();

        waitFor(() -> "Bild NICHT gespeichert, da max. Anzahl erreicht!".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still 50 after the click, so the refused picture was not stored.
        assertEquals(50, (int) offMainThread(() -> files.getFileCountForOrderSync(7L, false)));
    }
}
