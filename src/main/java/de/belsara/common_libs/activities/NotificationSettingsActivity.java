package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.fragments.NotificationPreferenceDialogFragment;
import de.belsara.common_libs.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings below Android O, where there are no channels: lists the app's
 * notification types; a tap opens the sound and vibration choice for that type.
 */
public class NotificationSettingsActivity extends AppCompatActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, NotificationSettingsActivity.class));
    }

    /**
     * The user's choice for one notification type, stored as JSON under its id. No ringtone
     * uri means the system's notification sound, an empty one no sound.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NotificationPreference {
        /**
         * When the stored JSON has no shouldVibrate field, this initial value stays, so vibration
         * defaults to on.
         */
        public boolean shouldVibrate = true;
        /**
         * Null and empty mean different things here (see above), so a missing value must not be
         * turned into an empty string.
         */
        public String ringtoneUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Benachrichtigungen");
        // Final because the click listener captures it. Titles are added in the same order as the
        // types, so a list position indexes both lists.
        final List<NotificationHelper.NotificationType> types = ((CargoApplication) getApplication()).getNotificationTypes();
        List<String> titles = new ArrayList<>();
        for (NotificationHelper.NotificationType type : types) {
            titles.add(getString(type.getTitleRes()));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The position maps straight to the type, which holds only while the adapter shows exactly
        // the titles built above.
        listView.setOnItemClickListener((parent, view, position, id) ->
                NotificationPreferenceDialogFragment.showNotificationPreference(getSupportFragmentManager(), types.get(position).getId()));
        setContentView(listView);
    }
}
