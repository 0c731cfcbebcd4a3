package de.belsara.common_libs.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.fragments.MapSettingsFragment;

/**
 * Settings of the carry maps (map type, data connection, cache), opened from the map menu. The
 * values land in the preferences file every MapFragment listens to, so open maps follow at once.
 */
public class MapConfigActivity extends AppCompatActivity {

    /**
     * Needs no extras. Any activity can open the screen.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, MapConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Karteneinstellungen");
        // After a recreation the fragment manager restores the settings fragment itself. Adding it
        // again here would put a second copy on top of the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MapSettingsFragment())
                    .commit();
        }
    }
}
