/*
 * Edits a Location through a form and a map with one draggable marker. Both are filled from the
 * database when the fragment arguments carry an id, or from a location picked in
 * LocationListActivity. A popup menu starts the lookups: geocoding the typed address,
 * reverse-geocoding the device or marker position, or searching nearby places. Result lists appear
 * on the second page of a ViewSwitcher, and tapping an entry binds it to the form and the marker.
 * Form and marker each track whether they were modified, and read() copies the edits into a
 * Location only when one of them was.
 */
package de.belsara.common_libs.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.LocationListActivity;
import de.belsara.common_libs.adapter.GeocheckResultAdapter;
import de.belsara.common_libs.geo.GeoCoder;
import de.belsara.common_libs.interfaces.ResultCallback;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.util.Geo;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.views.ModelView;

import java.io.IOException;
import java.util.List;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

public class LocationEditFragmentBase extends MapFragment implements Marker.OnMarkerDragListener, PopupMenu.OnMenuItemClickListener {

    private final static String TAG = "LocationEditFragBase";

    protected CargoApplication application;
    /**
     * Id of the location being edited, taken from the fragment arguments or from the
     * LocationListActivity result; initData() loads this id.
     */
    protected Long locationId;
    protected Location location;
    /**
     * True while the marker has not been placed or moved since the last database load. Every
     * updateMarker(GeoPoint) call and every finished drag clear it, and initData() sets it back
     * after binding.
     */
    protected boolean markerPristine = true;
    /**
     * Request code passed to startActivityForResult for LocationListActivity; onActivityResult
     * only handles results that carry it.
     */
    protected static final int LOCATION_REQUEST_CODE = 21;
    /**
     * Created once per fragment; onViewCreated registers geocodeResultListener on it, so results
     * of geoCheck calls fill the result list.
     */
    protected final GeoCoder geoCoder = new GeoCoder();
    protected Button toggleButton;
    protected ImageButton menuButton;
    protected Marker marker;
    protected ProgressBar progressBar;
    protected ModelView locationView;
    protected LinearLayout locationContainer;
    protected GeocheckResultAdapter adapter;
    protected ListView listView;
    protected ViewSwitcher viewSwitcher;
    /**
     * The left pair animates going back from the result list to the form; the right pair animates
     * moving forward to the result list.
     */
    protected Animation slide_in_left, slide_out_right, slide_in_right, slide_out_left;
    protected ImageButton backButton;
    /**
     * Argument key holding a long id; when it is present, onCreate loads that location.
     */
    public static final String ARG_LOCATION_ID = "location_id";


    public LocationEditFragmentBase() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity's application object must be a CargoApplication, or this cast throws.
        application = (CargoApplication) getActivity().getApplication();
        Bundle args = getArguments();
        // Without the argument nothing is loaded, and the form starts empty.
        if (args != null && args.containsKey(ARG_LOCATION_ID)) {
            locationId = args.getLong(ARG_LOCATION_ID);
            // The bind that initData() posts uses locationView and mapView, which are only
            // assigned in onViewCreated.
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_edit_location, container, false);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mapView = (MapView) v.findViewById(R.id.map_view);
        setupMap(mapView);
        // A long press places the marker or moves it there. A single tap returns false and so is
        // not consumed.
        MapEventsReceiver mReceive = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {

                updateMarker(p);
                return false;
            }
        };

        MapEventsOverlay eventsOverlay = new MapEventsOverlay(mReceive);
        mapView.getOverlays().add(eventsOverlay);

        progressBar = v.findViewById(R.id.progress_bar);
        viewSwitcher = v.findViewById(R.id.view_switcher);
        locationView = v.findViewById(R.id.location_form);
        // Turns on edit mode so the form accepts input rather than only showing values.
        locationView.setEditMode(true);
        locationContainer = v.findViewById(R.id.location_container);
        toggleButton = v.findViewById(R.id.toggle_btn);
        toggleButton.setOnClickListener(view -> {
            toggleLocationView();
        });
        menuButton = v.findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(view -> {
            showPopup(view);
        });

        slide_in_left = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slide_in_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);

        backButton = v.findViewById(R.id.back_btn);
        // Goes back from the result list to the form, using the left-sliding animations.
        backButton.setOnClickListener(view -> {
            viewSwitcher.setInAnimation(slide_in_left);
            viewSwitcher.setOutAnimation(slide_out_right);
            viewSwitcher.showPrevious();
        });

        listView = v.findViewById(R.id.list);

        adapter = new GeocheckResultAdapter(getActivity());
        geoCoder.listen(geocodeResultListener);
        // Binds the tapped result, which also moves the marker. The form is then marked modified
        // so isPristine() turns false and read() copies the chosen values.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Location location = adapter.getItem(position);
            bind(location);
            view.setSelected(true);
            locationView.setPristine(false);
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // A missing extra reads as 0, which counts as "no selection". A location is
                // reloaded only for a nonzero id, for example 42.
                Long resultId = data.getLongExtra("locationId", 0L);
                if (!resultId.equals(0L)) {
                    locationId = resultId;
                    initData();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Fills the result list with the outcome of geoCheck. Failures are ignored, so the list keeps
     * whatever it held.
     */
    protected GeoCoder.ResultReadyListener geocodeResultListener = new GeoCoder.ResultReadyListener() {
        @Override
        public void onFailure(IOException error) {
        }

        @Override
        public void onResult(final List<GeoCoder.GeoCheckResult> results) {
            Activity activity = getActivity();
            // After the fragment is detached there is no activity, and the results are dropped.
            if (activity == null) return;
            // Adapter changes run on the UI thread because the callback may arrive on another
            // thread. The list contents are replaced, not appended to.
            activity.runOnUiThread(() -> {
                adapter.clear();
                adapter.addAll(GeoCoder.GeoCheckResult.toLocation(results));
                adapter.notifyDataSetChanged();

            });
        }
    };

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    protected void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onMarkerDrag(Marker marker) {
        Log.i(TAG, "onMarkerDrag");
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Log.i(TAG, "onMarkerDragEnd");
        // A finished drag counts as an edit, so read() will store the new marker position.
        markerPristine = false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        Log.i(TAG, "onMarkerDragStart");
    }


    /**
     * Each menu id starts one action. The result list always returns false, and the nearby
     * searches pass a fixed query string.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_location_search) {
            searchLocation();
        }
        if (id == R.id.menu_position_search) {
            searchPosition();
        }
        if (id == R.id.menu_marker_search) {
            searchMarkerPosition();
        }
        if (id == R.id.menu_location_list) {
            startActivityForResult(new Intent(getActivity(), LocationListActivity.class), LOCATION_REQUEST_CODE);
        }
        if (id == R.id.menu_near_garages) {
            searchNearPlaces("Autowerkstatt");
        }
        if (id == R.id.menu_near_car_shops) {
            searchNearPlaces("Autohaus");
        }
        return false;
    }

    /**
     * The database lookup runs on the disk executor and the bind runs on the main thread.
     */
    private void initData() {
        application.getAppExecutors().diskIO().execute(() -> {
            Location entry = application.getDatabase()
                    .locationModel().find(locationId);
            application.getAppExecutors().mainThread().execute(() -> {
                bind(entry);
                // bind() clears markerPristine through updateMarker, so it is set again
                // afterwards; a freshly loaded location therefore does not count as edited.
                markerPristine = true;
            });
        });
    }

    /**
     * Stores the location, pushes its fields into the form and moves the marker to it. initData,
     * list taps and reverse lookups all use it.
     */
    public void bind(Location location) {
        this.location = location;
        locationView.getBinder().bind(location);
        updateMarker(location);
    }

    /**
     * The first call creates the marker, adds it as an overlay with this fragment as drag listener
     * and anchors its bottom centre on the point. Later calls only move it and redraw the map.
     */
    protected void updateMarker(GeoPoint p) {
        if (marker == null) {
            marker = new Marker(mapView);
            marker.setIcon(getResources().getDrawable(R.drawable.ic_place_blue_48px));
            marker.setDraggable(true);
            marker.setOnMarkerDragListener(this);
            marker.setPosition(p);
            mapView.getOverlays().add(marker);
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        } else {
            marker.setPosition(p);
            mapView.invalidate();
        }
        // Any placement counts as an edit, including one caused by bind().
        markerPristine = false;
    }

    private void updateMarker(Location location) {
        // With valid coordinates the marker is placed and the map centred on it. Otherwise the
        // marker is left as it is and the map centres on the device's last known position.
        if (Geo.isValidLocation(location)) {
            updateMarker(new GeoPoint(location.getLatitude(), location.getLongitude()));
            // showMarker() runs after updateMarker, so the marker exists here and the map animates
            // to it.
            showMarker();
            marker.setTitle(location.getName());
            marker.setSubDescription(Summary.buildLocationAddressBlock(location));
        } else {
            showCurrentPosition();
        }
    }

    private void toggleLocationView() {

        // Only GONE switches to VISIBLE; VISIBLE, and INVISIBLE as well, switch to GONE.
        int visibility = viewSwitcher.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        viewSwitcher.setVisibility(visibility);
    }

    protected void showPopup(View view) {

        PopupMenu popup = new PopupMenu(getActivity(), view);

        MenuInflater inflater = popup.getMenuInflater();
        // This fragment handles the clicks, so every item ends up in onMenuItemClick.
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.locations_popup, popup.getMenu());
        popup.show();
    }


    private void searchLocation() {
        // The form is read into a new object, so the bound location stays unchanged while
        // searching.
        Location location = new Location();
        locationView.getBinder().read(location);

        adapter.clear();
        // The switch to the result page happens at once. The list is cleared first and filled
        // later by geocodeResultListener when geoCheck delivers.
        geoCoder.geoCheck(location);
        viewSwitcher.setInAnimation(slide_in_right);
        viewSwitcher.setOutAnimation(slide_out_left);
        viewSwitcher.showNext();
    }

    private void searchNearPlaces(String query) {

        // A permission request is asynchronous, so on the first attempt the check below still
        // fails and shows the toast. The user has to choose the entry again after granting.
        checkLocationPermission();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "no Permission!", Toast.LENGTH_LONG).show();
            return;
        }
        // The progress bar is hidden again on a result, on an error, or when no last position
        // exists.
        showProgress(true);

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The listener is tied to the activity's lifecycle, and the last known position may be
        // null when the device has none cached.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), currentLocation -> {
            if (currentLocation != null) {

                // Looks for places matching the query around the device's coordinates. The matches
                // replace the result list, and the view slides to it.
                geoCoder.searchPlaces(query, currentLocation.getLatitude(), currentLocation.getLongitude(), new ResultCallback<List<GeoCoder.GeoCheckResult>>() {

                    @Override
                    public void onReady(final List<GeoCoder.GeoCheckResult> results) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(() -> {
                            showProgress(false);
                            adapter.clear();
                            adapter.addAll(GeoCoder.GeoCheckResult.toLocation(results));
                            adapter.notifyDataSetChanged();

                            viewSwitcher.setInAnimation(slide_in_right);
                            viewSwitcher.setOutAnimation(slide_out_left);
                            viewSwitcher.showNext();
                        });
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "got no location: " + error);
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> showProgress(false));
                        }
                    }
                });
            } else {
                Log.e(TAG, "Location is Null");
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "Keine Letzte Position!", Toast.LENGTH_LONG).show();
                    showProgress(false);
                }
            }
        });
    }

    private void searchMarkerPosition() {
        // Needs a marker that has been placed, by a long press, a drag or a bind.
        if (marker != null && marker.getPosition() != null) {

            GeoPoint pos = marker.getPosition();
            if (pos.getLatitude() == 0 || pos.getLongitude() == 0) {
                Toast.makeText(getActivity(), "Ungültige Koordinaten", Toast.LENGTH_LONG).show();
            }
            // The reverse lookup result is bound, which replaces the form values and moves the
            // marker to the returned coordinates.
            geoCoder.reverseGeoCheck(pos.getLatitude(), pos.getLongitude(), new ResultCallback<GeoCoder.GeoCheckResult>() {
                @Override
                public void onReady(GeoCoder.GeoCheckResult data) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        bind(data.toLocation());
                    });
                }

                @Override
                public void onError(String error) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "Fehler beim abholen der Daten", Toast.LENGTH_LONG).show();


                    });
                }
            });
        } else {
            Toast.makeText(getActivity(), "Marker erst auf Karte positionieren", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only centres the map on the device's last known position. The marker and the pristine flags
     * are not touched.
     */
    private void showCurrentPosition() {

        if (getActivity() == null) return;
        // Asks for permission when neither location permission is held, then checks again. Until
        // the user grants it, the toast is shown and nothing moves.
        checkLocationPermission();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getActivity(), "Keine Rechte zum ermitteln der Position!", Toast.LENGTH_LONG).show();
            return;
        }
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), currentLocation -> {
            if (currentLocation != null) {

                GeoPoint currentPoint = new GeoPoint(currentLocation);
                animateTo(currentPoint, 12);
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "Keine Letzte Position!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Reverse-geocodes the device's last known position and binds the result as the edited
     * location.
     */
    private void searchPosition() {
        checkLocationPermission();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getActivity(), "no Permission!", Toast.LENGTH_LONG).show();
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), currentLocation -> {
            if (currentLocation != null) {

                geoCoder.reverseGeoCheck(currentLocation.getLatitude(), currentLocation.getLongitude(), new ResultCallback<GeoCoder.GeoCheckResult>() {

                    @Override
                    public void onReady(final GeoCoder.GeoCheckResult result) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            // Without an address the result is not bound, and the form keeps its
                            // current values.
                            if (result.address == null) {
                                Toast.makeText(activity, "Keine Adresse ermittelbar!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            bind(result.toLocation());
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // Errors are only logged. The form stays as it is and no message is shown.
                        Log.e(TAG, "got no location: " + error);
                    }
                });


            } else {
                Log.e(TAG, "Location is Null");
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "Keine Letzte Position!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Asks for both permissions only when neither fine nor coarse location is held, so coarse
     * location alone is enough for the callers.
     */
    private void checkLocationPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            // No explanation needed, we can request the permission.

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    0);

        }
    }

    /**
     * Centres on the marker if it has a position; otherwise it falls back to the device's
     * position.
     */
    private void showMarker() {
        if (marker == null || marker.getPosition() == null) {
            showCurrentPosition();
        } else {
            animateTo(marker.getPosition(), null);
        }
    }

    /**
     * True only if neither the form nor the marker was changed since the last load.
     */
    public boolean isPristine() {

        return locationView.isPristine() && markerPristine;
    }

    /**
     * Nothing is written while the editor is pristine, so the target keeps its values. A regular
     * location is not changed: the edits go to a new location, which is returned.
     */
    public Location read(Location target) {
        if (!isPristine()) {
            if (target.isRegular()) {
                target = new Location();
            }

            locationView.getBinder().read(target);

            // Without a marker, the coordinates stay as the form binder left them. A placed marker
            // overrides them, and a marker with no position clears both.
            if (marker != null) {
                GeoPoint point = marker.getPosition();
                if (point == null) {
                    target.setLongitude(null);
                    target.setLatitude(null);
                } else {
                    target.setLatitude(point.getLatitude());
                    target.setLongitude(point.getLongitude());
                }
            }
        }
        return target;
    }

}
