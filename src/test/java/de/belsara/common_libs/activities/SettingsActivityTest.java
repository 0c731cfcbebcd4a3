/*
 * Works through the settings screens. From the drawer it opens SettingsActivity and turns on the
 * own-alarm option. The order alarm channel must then be replaced, and the sync page must show its
 * frequency summary. It then starts NotificationSettingsActivity, turns off vibration for the
 * first notification type in that type's dialog, and waits until the stored preference reflects
 * the change.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsFromTheDrawerAndPerTypeNotificationSettingsAreStored() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            session.openSection(R.id.action_settings);
            // The intent the drawer started is taken from the shadow application and built by
            // hand, since Robolectric does not launch the activity on its own.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
            PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.container);
            // performClick toggles the preference as a tap would, including its change handling.
            fragment.findPreference("use_own_alarm").performClick();
            // The app then rings alarms itself: the alarm channel is swapped for the silent one.
            NotificationManager notifications = session.app.getSystemService(NotificationManager.class);
            waitFor(() -> notifications.getNotificationChannel("channel_new_order_alarm2") != null);
            assertNull(notifications.getNotificationChannel("channel_new_order_alarm"));
            // The sync page opens with its settings' summaries.
            fragment.findPreference("pref_screen_sync").performClick();
            // Idling the main looper lets the switch to the sync page finish before summaries are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // String.valueOf compares the summary as a String whatever CharSequence type it is,
            // and turns a missing summary into "null".
            assertEquals("Alle 12 Stunden", String.valueOf(fragment.findPreference("sync_frequency_core_data").getSummary()));

            NotificationSettingsActivity perType = Robolectric.setupActivity(NotificationSettingsActivity.class);
            assertEquals("Benachrichtigungen", perType.getSupportActionBar().getTitle());
            String typeId = session.app.getNotificationTypes().get(0).getId();
            // The preference list is the first child of the content view.
            ListView list = (ListView) ((android.view.ViewGroup) perType.findViewById(android.R.id.content)).getChildAt(0);
            // Position 0 is the first notification type, the one whose id was read above; the null
            // view and id 0 only satisfy the signature.
            list.performItemClick(null, 0, 0);
            // The per-type dialog fragment is tagged with the type id, which is how it is found
            // here.
            waitFor(() -> perType.getSupportFragmentManager().findFragmentByTag(typeId) != null);
            AlertDialog dialog = (AlertDialog) ((DialogFragment) perType.getSupportFragmentManager().findFragmentByTag(typeId)).requireDialog();
            ((Switch) dialog.findViewById(R.id.vibrate_switch)).setChecked(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The preference is read back from storage, so the wait passes only once the positive
            // button has saved it.
            waitFor(() -> !NotificationHelper.getPreference(typeId, perType).shouldVibrate);
        }
    }
}
