package de.belsara.cargo.dispoapp;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.sync.SyncService;

/** For tests of the order screens: rows, row actions, started activities and sync jobs. */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** The list row below root that shows text (waits for it). */
    public static View row(View root, String text) throws Exception {
        waitFor(() -> findText(root, text) != null);
        View row = findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Picks the row action with this position in the row's menu (MainActivity.getActions). */
    public static void rowAction(LoggedInApp session, View row, int position) {
        row.findViewById(R.id.show_menu_btn).performClick();
        ListView items = find(shadowOf(session.app).getLatestPopupWindow().getContentView(), ListView.class);
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
    }

    /** Starts the activity the app asked for last and returns it once created. */
    public static <T extends Activity> T next(LoggedInApp session, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(session.app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(session.app).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits until the app hands the sync service a job whose action ends with action, runs it,
     * on a worker thread and drops the other jobs started meanwhile.
     */
    public static void runSyncJob(LoggedInApp session, String action) throws Exception {
        Method handle = SyncService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent[] job = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(session.app).getNextStartedService()) != null; ) {
                if (next.getAction() != null && next.getAction().endsWith(action)) job[0] = next;
            }
            return job[0] != null;
        });
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // like IntentService: on a worker thread, not the main thread
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service, job[0]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        waitFor(() -> !worker.isAlive());
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
