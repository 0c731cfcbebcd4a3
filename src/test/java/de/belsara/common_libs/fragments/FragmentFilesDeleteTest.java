/*
 * Checks deleting a file and uploading to an unreachable server in the files list of order 201's
 * detail screen. addFile writes two unsynced files with negative ids to disk and the database. The
 * detail screen is then opened on page index 3. Deleting one through its row button and
 * confirmation dialog must remove its row, its database entry and its file on disk. Uploading the
 * other to a closed port must log an error, leave the file unsynced with a non-positive id, and
 * show its row's delete button again.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.common_libs.fragments.FragmentFilesTest.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;

import android.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.util.FilesService;

@RunWith(RobolectricTestRunner.class)
public class FragmentFilesDeleteTest {

    @Test
    public void deletedFileLeavesListAndDiskAndRefusedUploadStaysUnsynced() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            FileDataDao files = session.app.getDatabase().fileDataDao();
            waitFor(() -> offMainThread(() -> session.app.getDatabase().orderModel().find(201L)) != null);
            // The returned file is kept so its removal from disk can be checked after the delete.
            File gone = addFile(session, -1L, "weg.jpg");
            addFile(session, -2L, "bleibt.jpg");

            OrderDetailActivity.showOrder(session.main, 201L);
            FragmentActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(3);
            waitFor(() -> row(detail, "weg.jpg") != null && row(detail, "bleibt.jpg") != null);
            row(detail, "weg.jpg").findViewById(R.id.delete_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Both the row and the database entry must go, while the other file keeps the order's
            // count at 1.
            waitFor(() -> row(detail, "weg.jpg") == null && offMainThread(() -> files.findForOrder(201L)).size() == 1);
            assertFalse(gone.exists());
            // Deleting is local only: an unsynced file never reached the stand-in.
            assertNull(session.backend.fileBytes(-1L));

            // The server does not answer: the upload fails and the file stays unsynced.
            int deadPort;
            // Binding port 0 gets a free port from the operating system; closing the socket at
            // once leaves a port nothing listens on.
            try (ServerSocket socket = new ServerSocket(0)) {
                deadPort = socket.getLocalPort();
            }
            // commit() writes synchronously, so the upload started next already reads the dead
            // port.
            session.app.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(session.app.getString(R.string.config_server_port), deadPort).commit();
            // The upload action is invoked on the FragmentFiles instance directly rather than
            // through the activity's menu.
            detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentFiles)
                    .findFirst().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
            // The failure is only visible as a log line tagged "Backend" starting with "Error
            // sending file", so that is what the test waits for.
            waitFor(() -> ShadowLog.getLogsForTag("Backend").stream().anyMatch(log -> log.msg.startsWith("Error sending file")));
            FileData left = offMainThread(() -> files.findForOrder(201L)).get(0);
            // getSynced may be null, so it is compared with Boolean.TRUE; null and false both
            // count as unsynced.
            assertFalse(Boolean.TRUE.equals(left.getSynced()));
            assertFalse(left.getId() > 0);
            // Waits until the remaining row's delete button is visible.
            waitFor(() -> row(detail, "bleibt.jpg").findViewById(R.id.delete_button).isShown());
        }
    }

    /**
     * Writes three bytes to the path FilesService derives for the record, then inserts the record
     * off the main thread; the lambda returns null because offMainThread expects a value.
     */
    private static File addFile(LoggedInApp session, long id, String name) throws Exception {
        FileData data = new FileData();
        data.setId(id);
        data.setOrderId(201L);
        data.setPreWork(false);
        data.setSynced(false);
        data.setFileName(name);
        File file = FilesService.getFile(session.app, data);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        offMainThread(() -> {
            session.app.getDatabase().fileDataDao().insertOrReplace(data);
            return null;
        });
        return file;
    }
}
