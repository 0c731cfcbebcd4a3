/*
 * Settings screen: show starts it, and onCreate sets up the toolbar and places one
 * SettingsFragment in the container.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.fragments.SettingsFragment;
import de.belsara.common_libs.libs.R;

/**
 * The app's settings: a toolbar over the settings fragment.
 */
public class SettingsActivity extends AppCompatActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Skipped after recreation, when the fragment manager has already restored the fragment;
        // adding it again would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SettingsFragment())
                    .commit();
        }
    }
}
