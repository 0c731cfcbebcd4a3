package de.belsara.cargo.dispoapp;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.stubs.backend.BackendStub;

/** For tests of the order screens: rows, row actions, started activities, dialogs, forms and sync jobs. */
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

    /** Opens the stand-in's order orderId in its detail screen; returns the screen's controller. */
    public static ActivityController<OrderDetailActivity> showOrder(LoggedInApp session, long orderId) {
        OrderDetailActivity.showOrder(session.main, orderId);
        return Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(session.app).getNextStartedActivity()).setup();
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

    /** The window of the dialog fragment shown under tag, or null while there is none. */
    public static View dialog(FragmentManager fragments, String tag) {
        DialogFragment shown = (DialogFragment) fragments.findFragmentByTag(tag);
        return shown == null || shown.getDialog() == null ? null : shown.getDialog().getWindow().getDecorView();
    }

    /** For LoggedInApp's prepare: the stand-in serves this form (a FreeForm as JSON). */
    public static Consumer<BackendStub> serving(String form) {
        return backend -> {
            try {
                backend.put("freeForms", (ObjectNode) new ObjectMapper().readTree(form));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /** Opens a new entry of the named form for order 201, once the sync has stored both. */
    public static ActivityController<FreeFormActivity> openForm(LoggedInApp session, String name) throws Exception {
        waitFor(() -> offMainThread(() -> session.app.getDatabase().freeFormModel().findByName(name) != null
                && session.app.getDatabase().orderModel().findComplete(201L) != null));
        FreeFormActivity.editOrderForm(session.main, 201L, name, null);
        return Robolectric.buildActivity(FreeFormActivity.class, shadowOf(session.main).getNextStartedActivity()).setup();
    }

    /** Presses the form's button through its states: EDIT -> VALID -> SEALED -> upload. */
    public static void sendForm(View root) throws Exception {
        Button button = root.findViewById(R.id.button);
        for (int i = 0; i < 3; i++) {
            String before = button.getText().toString();
            waitFor(button::isEnabled);
            button.performClick();
            if (i < 2) waitFor(() -> !button.getText().toString().equals(before));
        }
    }
}
