/*
 * Hosts a MapFragment in MapConfigActivity under a plain Application. It checks that writing a map
 * type into the map settings preferences switches the fragment's tile source, and that the config
 * menu item starts MapConfigActivity.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import de.belsara.common_libs.activities.MapConfigActivity;
import de.belsara.common_libs.geo.GeoFabrik;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapFragmentTest {

    @Test
    public void mapFollowsMapSettingsAndMenuOpensThem() {
        MapConfigActivity activity = Robolectric.buildActivity(MapConfigActivity.class).setup().get();
        // The settings title text shows that the activity built and laid out its content.
        assertNotNull(findText(activity.getWindow().getDecorView(), "Karteneinstellungen"));
        MapFragment fragment = new MapFragment();
        // The fragment is added without a container, so it gets no view of its own.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "map").commitNow();
        // A headless add skips onCreateView, so the map is set up the way onCreateView does it.
        fragment.onCreateView(activity.getLayoutInflater(), null, null);

        // The settings screen writes this file; the open map switches its tiles at once.
        activity.getSharedPreferences(MapSettingsFragment.SETTINGS_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(MapSettingsFragment.PREF_MAP_TYPE, "INTERNATIONAL").commit();
        // Idling runs whatever the preference change posted to the main looper before the tile
        // source is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tile sources are compared by name, not by identity.
        assertEquals(GeoFabrik.getTileSource(GeoFabrik.MapType.INTERNATIONAL).name(),
                fragment.getMapView().getTileProvider().getTileSource().name());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_config));
        // Only the class name of the component in the started intent is checked.
        assertEquals(MapConfigActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
