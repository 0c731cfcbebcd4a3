package de.belsara.common_libs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.fragments.LocationListFragment;

/**
 * Picks one of the regular locations. Started for a result; a tapped location comes back as the
 * extra "locationId" with RESULT_OK (set by LocationListFragment).
 */
public class LocationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Orte");
        // Only on first creation; after recreation the restored fragment would otherwise be added
        // twice.
        if (savedInstanceState == null) {
            // The fragment fills the window's content view; the activity has no layout of its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LocationListFragment.newInstance())
                    .commit();
        }
    }
}
