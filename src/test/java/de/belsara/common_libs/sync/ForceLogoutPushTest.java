/*
 * Opens a logged-in LoggedInApp session with an unchanged backend, then hands a Firebase messaging
 * intent that carries a MANAGEMENT push with a FORCE_LOGOUT command to PushMessageHandler. It then
 * checks that the app state is logged out with no user name, and that LoginActivity was started
 * with FLAG_ACTIVITY_CLEAR_TASK.
 */
package de.belsara.common_libs.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.LoginActivity;

/** A MANAGEMENT push with FORCE_LOGOUT logs the device out. */
@RunWith(RobolectricTestRunner.class)
public class ForceLogoutPushTest {

    @Test
    public void aForceLogoutPushLogsOutAndShowsTheLoginScreen() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            assertTrue(session.app.getState().isLoggedIn());
            // drop what the login started, so the next started activity is the push's doing
            while (shadowOf(session.app).getNextStartedActivity() != null) { }

            // The action is the one FirebaseMessagingService handles in handleIntent, so the
            // extras reach the handler as a received message.
            Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .putExtra("google.sent_time", System.currentTimeMillis())
                    .putExtra("type", "MANAGEMENT")
                    .putExtra("mgmtMsg", "{\"type\":\"FORCE_LOGOUT\",\"entityClass\":\"OperatorUser\",\"entityId\":21}");
            PushMessageHandler handler = Robolectric.buildService(PushMessageHandler.class, intent).create().get();
            // handleIntent runs on its own thread, and join waits until it returns.
            Thread delivery = new Thread(() -> handler.handleIntent(intent));
            delivery.start();
            delivery.join();
            // Runs what the delivery posted to the main looper, so that the logout is done before
            // the assertions read state and started activities.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(session.app.getState().isLoggedIn());
            assertNull(session.app.getState().getUserName());
            Intent started = shadowOf(session.app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            // Clearing the task means the user cannot navigate back into the logged-in screens.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }
}
