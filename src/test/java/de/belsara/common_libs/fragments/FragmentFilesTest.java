/*
 * Follows one picture for order 201 from capture to upload under Robolectric, with native graphics
 * so bitmaps are really decoded. The test opens the order's files page, answers the file-kind
 * dialog, takes a picture in TakePictureActivity, and rotates and saves it in EditImageActivity.
 * It checks that the stored image is now taller than wide, then uploads it and compares the bytes
 * the backend holds with the file on disk. Robolectric only records started activities, so start
 * pulls the next recorded intent for a given class and builds it. row finds a file's list row by
 * its shown name and is also used by FragmentFilesDeleteTest.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.EditImageActivity;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.util.FilesService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics: BitmapFactory reads the file descriptor
public class FragmentFilesTest {

    @Test
    public void pictureTakenForAnOrderIsRotatedUploadedAndListed() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // Camera and storage permissions are granted up front, so the picture flow does not
            // stop at a permission request.
            shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            FileDataDao files = session.app.getDatabase().fileDataDao();
            waitFor(() -> offMainThread(() -> session.app.getDatabase().orderModel().find(201L)) != null);

            // The order's detail screen shows its files in the third tab.
            OrderDetailActivity.showOrder(session.main, 201L);
            FragmentActivity detail = start(session, OrderDetailActivity.class);
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(3);
            // setCurrentItem(3) selects page index 3; the add button exists only once that page
            // has its view.
            waitFor(() -> detail.findViewById(R.id.fab_add_photo) != null);
            // Once the order is loaded the button asks a dispatcher for the kind of file first.
            waitFor(() -> {
                Dialog kind = ShadowDialog.getLatestDialog();
                if (kind instanceof AlertDialog && kind.isShowing()) {
                    ((AlertDialog) kind).getListView().performItemClick(null, 1, 1);
                    kind.dismiss();
                } else {
                    detail.findViewById(R.id.fab_add_photo).performClick();
                }
                Intent next = shadowOf(session.app).peekNextStartedActivity();
                return next != null && next.getComponent() != null;
            });
            // The capture screen's own fab_add_photo takes the picture, after which one FileData
            // record for the order appears.
            start(session, TakePictureActivity.class).findViewById(R.id.fab_add_photo).performClick();
            waitFor(() -> offMainThread(() -> files.findForOrder(201L)).size() == 1);
            // This record's file name and disk path are used for every later lookup and check.
            FileData taken = offMainThread(() -> files.findForOrder(201L)).get(0);
            File file = FilesService.getFile(session.app, taken);

            // Edit turns the picture a quarter and writes it back.
            waitFor(() -> row(detail, taken.getFileName()) != null);
            row(detail, taken.getFileName()).findViewById(R.id.edit_button).performClick();
            // The edit button starts EditImageActivity, which start waits for and builds.
            Activity edit = start(session, EditImageActivity.class);
            edit.findViewById(R.id.rotate_button).performClick();
            edit.findViewById(R.id.save_button).performClick();
            // inJustDecodeBounds makes decodeFile read only the size, without decoding pixels.
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            // A quarter turn swaps width and height, so the saved image must be taller than wide;
            // the message gives the actual size on failure.
            assertTrue(size.outWidth + "x" + size.outHeight, size.outHeight > size.outWidth);

            // Upload sends it to the backend, which answers with the file's id.
            detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentFiles)
                    .findFirst().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
            // Synced turns true once the backend has answered the upload.
            waitFor(() -> offMainThread(() -> files.findForOrder(201L)).stream().anyMatch(FileData::getSynced));
            // After the upload, the record's id is the one the backend answered with, and it keys
            // the bytes the backend stored.
            long id = offMainThread(() -> files.findForOrder(201L)).get(0).getId();
            // The rotated bytes on disk must equal exactly what the backend received.
            assertArrayEquals(Files.readAllBytes(file.toPath()), session.backend.fileBytes(id));
            // The row is looked up again each time, and its sync indicator must become visible.
            waitFor(() -> row(detail, taken.getFileName()) != null
                    && row(detail, taken.getFileName()).findViewById(R.id.sync_indicator).isShown());
        }
    }

    /** The shown row of the files list that names this file, or null. */
    static View row(Activity activity, String fileName) {
        // Climbs from the text to the RecyclerView's direct child; it returns null when the name
        // is not on screen.
        View row = findText(activity.getWindow().getDecorView(), fileName);
        while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** The next activity of this type that the app started, created and shown. */
    private static <T extends Activity> T start(LoggedInApp session, Class<T> type) throws Exception {
        // Intents with no component or for another class are taken off the queue and dropped, so
        // the wanted one comes to the head; waitFor repeats until it is there.
        waitFor(() -> {
            Intent next = shadowOf(session.app).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
                shadowOf(session.app).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        });
        // getNextStartedActivity removes the matched intent, so a later call to start looks past
        // it.
        return Robolectric.buildActivity(type, shadowOf(session.app).getNextStartedActivity()).setup().get();
    }
}
