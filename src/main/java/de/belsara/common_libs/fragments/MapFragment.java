/*
 * Base fragment that builds an osmdroid MapView and keeps its tile source and data-connection use
 * in step with a private preferences file named by MapSettingsFragment. onCreate opens that file
 * and registers the fragment as listener, and onDestroy unregisters it. onCreateView creates the
 * map and passes it to setupMap, which stores it in mapView, so methods that touch mapView depend
 * on onCreateView having run. showMarkers gathers the valid positions of Marker and
 * MarkerClusterer overlays and frames them on the map, and the options menu opens the map
 * configuration screen.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.belsara.common_libs.activities.MapConfigActivity;
import de.belsara.common_libs.geo.GeoFabrik;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.Geo;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.bonuspack.clustering.MarkerClusterer;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

/**
 * Base fragment for carry maps.
 * Provides a {@link MapView} and methods to work with it.
 */

public class MapFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "MapFragment";

    /**
     * Set only by setupMap; subclasses reach the map through it.
     */
    protected MapView mapView;
    /**
     * The last applied type; null means none is applied yet, so the next setMapType call always
     * acts.
     */
    protected GeoFabrik.MapType mapType = null;

    protected SharedPreferences preferences;

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same file name and keys as MapSettingsFragment, so changes made there reach
        // onSharedPreferenceChanged here.
        this.preferences = getActivity().getSharedPreferences(MapSettingsFragment.SETTINGS_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Without this call the fragment's menu entries, including the config action, would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView map = new MapView(getActivity());
        setupMap(map);
        return map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map so it resumes and pauses its own work along with the
        // fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    protected void setupMap(MapView mapView) {
        // Defaults to the GERMAN type with data connection on when nothing is stored. valueOf
        // throws IllegalArgumentException if the stored string names no MapType constant.
        String mapTypeString = preferences.getString(MapSettingsFragment.PREF_MAP_TYPE, "GERMAN");
        Boolean useDataConnection = preferences.getBoolean(MapSettingsFragment.PREF_USE_DATACONNECTION, true);

        this.mapView = mapView;
        // A new MapView has none of the previous tile source, so the type must be applied again.
        this.mapType = null;
        setMapType(GeoFabrik.MapType.valueOf(mapTypeString));
        this.mapView.setMultiTouchControls(true);
        this.mapView.setUseDataConnection(useDataConnection);
        // The starting zoom of 12 lies within the 3 to 20 range set below.
        this.mapView.getController().setZoom(12);
        mapView.setMaxZoomLevel(20.0);
        mapView.setMinZoomLevel(3.0);
    }

    public void setMapType(GeoFabrik.MapType newMapType) {
        // The same type skips setTileSource, so repeated preference events do not reload tiles.
        if (newMapType == mapType) {
            return;
        }
        mapType = newMapType;
        mapView.setTileSource(GeoFabrik.getTileSource(mapType));
    }

    public void animateTo(GeoPoint point, Integer zoom) {
        IMapController controller = mapView.getController();
        // A null zoom keeps the current zoom level and only moves the center.
        if (zoom != null)
            controller.setZoom((int) zoom);
        controller.animateTo(point);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each key is checked on its own; other keys in the file are ignored.
        if (MapSettingsFragment.PREF_MAP_TYPE.equals(key)) {
            setMapType(GeoFabrik.MapType.valueOf(sharedPreferences.getString(MapSettingsFragment.PREF_MAP_TYPE, "GERMAN")));
        }
        if (MapSettingsFragment.PREF_USE_DATACONNECTION.equals(key)) {
            Boolean useDataConnection = sharedPreferences.getBoolean(MapSettingsFragment.PREF_USE_DATACONNECTION, true);
            mapView.setUseDataConnection(useDataConnection);
        }
    }

    public MapView getMapView() {
        return mapView;
    }


    /**
     * Collects positions from plain Marker overlays and from every marker inside a
     * MarkerClusterer. Positions rejected by Geo.isValidLocation are skipped, and other overlay
     * types are ignored.
     */
    protected List<GeoPoint> getPointsOnMap() {
        List<Overlay> overlays = mapView.getOverlays();
        List<GeoPoint> points = new ArrayList<>();
        if (overlays.size() != 0) {
            for (Overlay o : overlays) {
                if (o instanceof Marker) {
                    GeoPoint p = ((Marker) o).getPosition();
                    if (Geo.isValidLocation(p)) {
                        points.add(p);
                    }
                }
                if (o instanceof MarkerClusterer) {
                    List<Marker> ms = ((MarkerClusterer) o).getItems();
                    for (Marker m : ms) {
                        GeoPoint p = m.getPosition();
                        if (Geo.isValidLocation(p)) {
                            points.add(p);
                        }
                    }
                }
            }
        }
        return points;
    }

    public void showMarkers() {
        List<GeoPoint> points = getPointsOnMap();
        // With no points, only a toast is shown, and only while the fragment is still attached.
        if (points.isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, "Keine Kartenobjekte", Toast.LENGTH_LONG).show();

            }
        } else if (points.size() == 1) {
            // With one point, the zoom is raised to 14 only if it is below 12, otherwise kept, and
            // the map then pans to the point.
            if (mapView.getZoomLevel() < 12) {
                mapView.getController().setZoom(14);
            }
            mapView.getController().animateTo(points.get(0));
        } else {
            // With several points, the bounding box is enlarged by a factor of 1.1 so edge markers
            // do not sit on the border, then the map centers on it and zooms to it with animation.
            BoundingBox zoomBox = BoundingBox.fromGeoPoints(points);
            zoomBox = zoomBox.increaseByScale(1.1f);
            mapView.getController().setCenter(zoomBox.getCenter());
            mapView.zoomToBoundingBox(zoomBox, true);
        }
    }

    /**
     * Used to show the item in the action bar
     *
     * @param menu         The menu in the action bar
     * @param menuInflater Inflates the menu resource into the action bar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_map, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Controls what will be done if a specific menu item is clicked.
     *
     * @param item Selected item
     * @return True if the event was handled false otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_config is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.action_config) {
            MapConfigActivity.show(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
