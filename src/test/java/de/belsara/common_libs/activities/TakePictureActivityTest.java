/*
 * Checks two ways the camera screen refuses to store a picture for an order. Both tests open the
 * screen through TakePictureActivity.takeImagesForOrder from a bare host activity and press the
 * shutter. One test fills the order up to its fifty-file limit and expects a warning toast with
 * the count unchanged; the other blocks the order's picture folder with a plain file and expects
 * no toast and no stored row.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.Order;

@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    @Test
    public void anOrderTakesNoMoreThanFiftyFiles() throws Exception {
        CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
        FileDataDao files = app.getDatabase().fileDataDao();
        // Fifty rows for order 7, all with preWork false, the same flag the count below uses; Room
        // queries are run off the main thread.
        offMainThread(() -> {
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

        // Pressing the shutter would add a fifty-first file.
        takePictureForOrder(7L);

        waitFor(() -> "Bild NICHT gespeichert, da max. Anzahl erreicht!".equals(ShadowToast.getTextOfLatestToast()));
        // The count must still be 50 after the refusal.
        assertEquals(50, (int) offMainThread(() -> files.getFileCountForOrderSync(7L, false)));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
        Order order = new Order();
        order.setId(8L);
        order.setWorkorderNumber("A-8");
        offMainThread(() -> app.getDatabase().orderModel().insert(order));
        // The order's picture folder can't be made: a plain file stands where it belongs.
        File folder = new File(new File(app.getFilesDir(), "order_files"), "8");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        TakePictureActivity camera = takePictureForOrder(8L);

        // The shutter button is enabled again once the attempt is over; only then are the toast
        // and the row count checked.
        waitFor(() -> camera.findViewById(R.id.fab_add_photo).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) offMainThread(() -> app.getDatabase().fileDataDao().getFileCountForOrderSync(8L, false)));
    }

    /** The camera screen opened for the order, with the shutter pressed. */
    private static TakePictureActivity takePictureForOrder(long orderId) {
        // The host activity is only there to record the intent that takeImagesForOrder starts,
        // from which the camera screen is built.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        TakePictureActivity.takeImagesForOrder(host, orderId, false);
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Presses the shutter once; the result is left to the caller to await.
        camera.findViewById(R.id.fab_add_photo).performClick();
        return camera;
    }
}
