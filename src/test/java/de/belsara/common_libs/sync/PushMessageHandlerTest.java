/*
 * Tests that push-delivered order alarms reach the app, using Robolectric and a logged-in app
 * session. Each push is an FCM messaging intent whose extras carry a JSON action, handed to a
 * freshly created PushMessageHandler. One test walks a single session through four pushes: an add
 * that posts a notification, a delete of that alarm, a push while alarms are paused, and a push
 * once the app's own alarm is enabled. Each step clears notifications first so the following
 * assertions see only that push's effects.
 */
package de.belsara.common_libs.sync;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.service.AlarmService;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    /** Delivers a push of a new order alarm the way the FCM host hands it to the service. */
    private static void pushAlarm(long actionId, long alarmId) throws InterruptedException {
        // Defaults the action type to an added entity.
        pushAlarm(actionId, "ENTITY_ADD", alarmId);
    }

    private static void pushAlarm(long actionId, String type, long alarmId) throws InterruptedException {
        // The JSON action wraps an OrderAlarm whose reactionTimeout lies one hour past the current
        // time, and the action and alarm ids come from the caller.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("google.sent_time", System.currentTimeMillis())
                .putExtra("type", "ACTION")
                .putExtra("action", "{\"id\":" + actionId + ",\"type\":\"" + type + "\",\"cargo\":{\"entityClass\":\"OrderAlarm\","
                        + "\"alarm\":{\"id\":" + alarmId + ",\"source\":\"PORTA\",\"portaId\":911,\"type\":\"NEW\","
                        + "\"mustAccept\":true,\"mustAlarm\":true,\"reactionTimeout\":" + (System.currentTimeMillis() + 3_600_000) + "}}}");
        PushMessageHandler handler = Robolectric.buildService(PushMessageHandler.class, intent).create().get();
        // The handler runs on a separate thread, and join blocks until it finishes, so the
        // caller's assertions observe completed handling.
        Thread delivery = new Thread(() -> handler.handleIntent(intent));
        delivery.start();
        delivery.join();
    }

    @Test
    public void anAlarmPushRingsAndReachesTheInboxUntilAlarmsArePaused() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            NotificationManager notifications = session.app.getSystemService(NotificationManager.class);
            pushAlarm(7001, 951);
            // Reads only the first posted notification, so the add push must have posted at least
            // one.
            assertEquals("channel_new_order_alarm", shadowOf(notifications).getAllNotifications().get(0).getChannelId());

            // Deleting the alarm removes it and rings no more.
            notifications.cancelAll();
            pushAlarm(7002, "ENTITY_DELETE", 951);
            // The alarm lookup goes through offMainThread; a null result means the delete push
            // removed id 951.
            assertNull(offMainThread(() -> session.app.getDatabase().orderAlarmModel().find(951L)));
            assertEquals(0, shadowOf(notifications).size());

            session.openSection(R.id.section_notifications);
            // Polls until the notifications section shows the earlier push's ENTITY_ADD type.
            waitFor(() -> findText(session.main.getWindow().getDecorView(), "ENTITY_ADD") != null);

            // Paused until the same day next year through the drawer's pause dialog.
            session.openSection(R.id.action_toggle_order_alarm_pause);
            Fragment pause = session.main.getSupportFragmentManager().findFragmentByTag("test");
            DatePicker date = pause.requireView().findViewById(R.id.date_picker);
            // Moves the picker's date forward one year, keeping month and day.
            date.updateDate(date.getYear() + 1, date.getMonth(), date.getDayOfMonth());
            pause.requireView().findViewById(R.id.ok_button).performClick();
            notifications.cancelAll();
            pushAlarm(7003, 952);
            assertEquals(0, shadowOf(notifications).size());

            // Unpaused and with the app's own alarm, the AlarmService rings instead.
            session.app.setPreference("ORDER_ALARM_PAUSED", 0L);
            // commit writes synchronously, so the preference is stored before the next push is
            // handled.
            PreferenceManager.getDefaultSharedPreferences(session.app).edit().putBoolean("use_own_alarm", true).commit();
            pushAlarm(7004, 953);
            boolean rings = false;
            // Drains every queued started-service intent and passes if any targets AlarmService.
            for (Intent started; (started = shadowOf(session.app).getNextStartedService()) != null; ) {
                rings |= started.getComponent().getClassName().equals(AlarmService.class.getName());
            }
            assertTrue(rings);
        }
    }
}
