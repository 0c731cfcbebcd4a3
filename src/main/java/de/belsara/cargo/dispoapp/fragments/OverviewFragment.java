/*
 * Shows drivers and rescue vehicles as clustered markers on an osmdroid map. Database LiveData
 * from OverviewModel fills operatorMap and vehicleMap and creates one marker per id, without a
 * position. Tracking nodes, fetched once over REST and then streamed over a WebSocket, give
 * markers their positions and add them to or remove them from the two clusterers. Tapping a
 * cluster of several items opens a list window built from those maps and from the last tracking
 * node stored per id. The clusterers must exist before setupData runs, because its callbacks and
 * updateMarkerPosition use them.
 */
package de.belsara.cargo.dispoapp.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import de.belsara.cargo.dispoapp.DispoApp;
import de.belsara.cargo.dispoapp.R;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.fragments.MapFragment;
import de.belsara.common_libs.map.OperatorMarker;
import de.belsara.common_libs.map.VehicleMarker;
import de.belsara.common_libs.models.GeoLocation;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.viewmodel.CargoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class OverviewFragment extends MapFragment {
    private static final String TAG = "OverviewFragment";

    /**
     * Keyed by operator id. Entries are only ever added in this class, so a marker stays here
     * whether or not it is currently placed in the clusterer.
     */
    private final HashMap<Long, OperatorMarker> operatorMarkers = new HashMap<>();
    private final HashMap<Long, VehicleMarker> vehicleMarkers = new HashMap<>();
    /**
     * Holds drivers only and is rebuilt from scratch on every database emission. showMarkerInfo
     * uses it to drop markers whose user is no longer listed.
     */
    private final LongSparseArray<OperatorUser> operatorMap = new LongSparseArray<>();
    private final LongSparseArray<RescueVehicle> vehicleMap = new LongSparseArray<>();
    /**
     * Latest tracking node per operator id. LongSparseArray.append falls back to put for a key
     * that is not the largest, so a repeated id replaces its earlier node.
     */
    private final LongSparseArray<TrackingNode> operatorTrackingNodeMap = new LongSparseArray<>();
    private final LongSparseArray<TrackingNode> vehicleTrackingNodeMap = new LongSparseArray<>();

    private OverviewModel viewModel;
    private WebSocket trackingSocket;

    private OperatorMarkerClusterer clusterer;

    private VehicleMarkerClusterer vehicleClusterer;

    /**
     * Stays true until the first successful REST tracking fetch of either kind. While it is true,
     * each database emission starts a fetch; after that only the refresh menu item does.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_overview, container, false);

        viewModel = new ViewModelProvider(this).get(OverviewModel.class);

        mapView = layout.findViewById(R.id.map);
        // Zooming closes every open info window, because radius clustering works in pixels and the
        // clusters a list window describes can regroup at the new zoom level.
        mapView.addMapListener(new MapListener() {
            public boolean onZoom(final ZoomEvent e)
            {
                InfoWindow.closeAllInfoWindowsOn(mapView);
                return false;
            }

            @Override
            public boolean onScroll(ScrollEvent event) {
                return false;
            }
        });

        final CheckBox vehicleToggle = layout.findViewById(R.id.toggle_rescuevehicles);
        // Both toggles start checked because setupClusterer adds both clusterers to the overlays.
        // Each change flips overlay membership without reading the new checked state, so box and
        // overlay agree only because they start out in step.
        vehicleToggle.setChecked(true);
        vehicleToggle.setOnCheckedChangeListener((compoundButton, b) -> toggleCluster(vehicleClusterer));

        final CheckBox operatorToggle = layout.findViewById(R.id.toggle_persons);
        operatorToggle.setChecked(true);
        operatorToggle.setOnCheckedChangeListener((compoundButton, b) -> toggleCluster(clusterer));

        // The order matters: the map is prepared first, the clusterers are built and added as
        // overlays next, and only then are the data observers and live tracking started, since
        // those use the clusterers.
        setupMap(mapView);
        setupClusterer();
        setupData();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the osmdroid configuration from the default shared preferences and asks the sync
        // service for an operator update on every resume.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));

        SyncService.startActionUpdateOperators(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the live tracking socket that setupData opened.
        stopLiveTracking();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.overview_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Each fetch creates a new LiveData and a new observer, so the latest positions are
            // requested again from the backend for operators and vehicles.
            fetchTrackingNodes();
            fetchTrackingNodesForVehicles();
            SyncService.startActionUpdateOperators(getActivity());
            return true;
        } else if (item.getItemId() == R.id.action_show_all) {
            showMarkers();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps at most one tracking socket open by closing any current one first. Node callbacks
     * arrive off the UI thread and are posted to it, since they change markers and the map.
     */
    private void startLiveTracking() {
        DispoApp application = (DispoApp) getActivity().getApplication();
        Backend backend = application.getBackend();

        if(trackingSocket != null) {
            stopLiveTracking();
        }

        trackingSocket = backend.getTrackingSocket(new Backend.TrackingSocketListener() {
            @Override
            public void onTrackingNode(@NonNull TrackingNode trackingNode) {
                // getActivity returns null once the fragment is detached; in that case the node is
                // dropped.
                Activity mainLooper = getActivity();
                if(mainLooper != null) {
                    mainLooper.runOnUiThread(() -> updateMarkerPosition(trackingNode));
                }

            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                // After a failure the socket is rebuilt at once on the UI thread, with no delay
                // between attempts; nothing reconnects if the fragment has no activity any more.
                super.onFailure(webSocket, t, response);
                Activity mainLooper = getActivity();
                if(mainLooper != null) {
                    mainLooper.runOnUiThread(() -> {
                        // Cleared first so that startLiveTracking does not try to close the failed
                        // socket again.
                        trackingSocket = null;
                        startLiveTracking();
                    });
                }
            }
        });
    }

    private void stopLiveTracking() {
        if(trackingSocket != null) {
            // 1000 is the WebSocket status code for a normal closure. The field is reset even if
            // no socket was open.
            trackingSocket.close(1000, "Close");
        }
        trackingSocket = null;
    }
    
    /**
     * Single-item clusters get no list window. Every item is cast to OperatorMarker because this
     * clusterer only ever receives OperatorMarkers. Markers whose user is no longer in operatorMap
     * are skipped.
     */
    public void showMarkerInfo(StaticCluster cluster) {
        if (cluster.getSize() == 1) {
            return;
        }

        List<OperatorUser> operatorUsers = new ArrayList<>();
        // l holds the size so it is read only once; the list keeps the order of the cluster's
        // items.
        for (int c = 0, l = cluster.getSize(); c < l; c++) {
            OperatorMarker marker = (OperatorMarker) cluster.getItem(c);
            OperatorUser op = operatorMap.get(marker.getOperator().getId());
            if (op != null) {
                operatorUsers.add(op);
            }
        }

        ClusterInfoWindow clusterInfoWindow = new ClusterInfoWindow(mapView);
        // Anchored at the cluster's position with a vertical offset of -70 pixels, which lifts the
        // window above the cluster icon.
        clusterInfoWindow.open(operatorUsers, cluster.getPosition(), 0, -70);
    }

    /**
     * Vehicle counterpart of showMarkerInfo. Vehicles no longer in vehicleMap are skipped.
     */
    public void showVehicleInfo(StaticCluster cluster) {
        if (cluster.getSize() == 1) {
            return;
        }

        List<RescueVehicle> rescueVehicles = new ArrayList<>();
        for (int c = 0, l = cluster.getSize(); c < l; c++) {
            VehicleMarker marker = (VehicleMarker) cluster.getItem(c);
            RescueVehicle vehicle = vehicleMap.get(marker.getVehicle().getId());
            if (vehicle != null) {
                rescueVehicles.add(vehicle);
            }
        }

        VehicleClusterInfoWindow clusterInfoWindow = new VehicleClusterInfoWindow(mapView);
        // Same offset as the operator window, so both kinds of list appear in the same place
        // relative to their cluster.
        clusterInfoWindow.open(rescueVehicles, cluster.getPosition(), 0, -70);
    }
    
    private void toggleCluster(RadiusMarkerClusterer toToggle) {
        // Whether the clusterer is in the overlay list is the only record of its visibility;
        // invalidate redraws the map without it or with it.
        if (mapView.getOverlays().contains(toToggle)) {
            mapView.getOverlays().remove(toToggle);
        } else {
            mapView.getOverlays().add(toToggle);
        }
        mapView.invalidate();
    }

    private void setupClusterer() {
        clusterer = new OperatorMarkerClusterer(getActivity());
        // One bitmap, taken from the marker_cluster drawable, serves both clusterers. The cast
        // requires that drawable to be a BitmapDrawable.
        Bitmap clusterIcon = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.marker_cluster, getActivity().getTheme())).getBitmap();
        clusterer.setTapListener(this::showMarkerInfo);
        clusterer.setIcon(clusterIcon);
        // Added right away, so both layers start visible, in line with the checked toggles.
        mapView.getOverlays().add(clusterer);

        vehicleClusterer = new VehicleMarkerClusterer(getActivity());
        vehicleClusterer.setTapListener(this::showVehicleInfo);
        vehicleClusterer.setIcon(clusterIcon);
        mapView.getOverlays().add(vehicleClusterer);
    }

    private void setupData() {
        // All operators are loaded and only drivers are kept. The map is cleared before the null
        // check, so a null list empties it, while the markers already created stay in
        // operatorMarkers.
        viewModel.getOperators(OperatorFilter.FilterNone).observe(getViewLifecycleOwner(), operatorUsers -> {
            operatorMap.clear();

            if (operatorUsers == null) {
                return;
            }

            for (OperatorUser user : operatorUsers) {
                if (user.isDriver()) {
                    operatorMap.put(user.getId(), user);
                    insertOrUpdateOperatorMarker(user);
                }
            }

            if(firstLoad) {
                fetchTrackingNodes();
            }
        });

        // Vehicles are not filtered. Each emission rebuilds vehicleMap and creates markers only
        // for ids that have none yet.
        viewModel.getRescueVehicles().observe(getViewLifecycleOwner(), rescueVehicles -> {
            vehicleMap.clear();

            if (rescueVehicles == null) {
                return;
            }

            for (RescueVehicle vehicle : rescueVehicles) {
                vehicleMap.put(vehicle.getId(), vehicle);
                insertOrUpdateVehicleMarker(vehicle);
            }

            if(firstLoad) {
                fetchTrackingNodesForVehicles();
            }
        });

        // Live tracking starts after both observers are registered. Nodes that arrive before their
        // markers exist are still recorded in the tracking node maps.
        startLiveTracking();
    }

    private void fetchTrackingNodes() {
        // Every call observes a fresh LiveData bound to the view lifecycle. Only SUCCESS and ERROR
        // are handled, and ERROR shows the backend's status message in a short toast.
        viewModel.getTrackingNodes().observe(getViewLifecycleOwner(), trackingNodeResource -> {
            switch (trackingNodeResource.status) {
                case SUCCESS:
                    // On success, data is the list the backend returned. Each node passes through
                    // updateMarkerPosition, just as a live node does.
                    for (TrackingNode node : trackingNodeResource.data) {
                        updateMarkerPosition(node);
                    }
                    clusterer.invalidate();
                    mapView.invalidate();
                    // Whichever fetch succeeds first calls showMarkers and clears firstLoad.
                    // Example: the operator fetch succeeds first, calls showMarkers and sets
                    // firstLoad to false; when the vehicle fetch succeeds later, it only places
                    // its markers.
                    if(firstLoad) {
                        showMarkers();
                    }
                    firstLoad = false;
                    break;
                case ERROR:
                    Toast.makeText(getContext(), "Fehler beim abholen der Ortungsinformationen: " + trackingNodeResource.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    private void fetchTrackingNodesForVehicles() {
        // Vehicle counterpart of fetchTrackingNodes, calling the vehicle endpoint of the view
        // model.
        viewModel.getRescueVehicleTrackingNodes().observe(getViewLifecycleOwner(), trackingNodeResource -> {
            switch (trackingNodeResource.status) {
                case SUCCESS:
                    for (TrackingNode node : trackingNodeResource.data) {
                        updateMarkerPosition(node);
                    }
                    clusterer.invalidate();
                    mapView.invalidate();
                    // Shares firstLoad with the operator fetch, so showMarkers runs for at most
                    // one of the two first results.
                    if(firstLoad) {
                        showMarkers();
                    }
                    firstLoad = false;
                    break;
                case ERROR:
                    Toast.makeText(getContext(), "Fehler beim abholen der Ortungsinformationen: " + trackingNodeResource.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    private void insertOrUpdateVehicleMarker(RescueVehicle vehicle) {
        // Only inserts. An existing marker is left untouched and keeps the vehicle object it was
        // created with.
        Marker maker = vehicleMarkers.get(vehicle.getId());
        if (maker == null) {
            // Add Marker
            addVehicleMarker(vehicle);
        }
    }

    private void insertOrUpdateOperatorMarker(OperatorUser user) {
        // Same rule as for vehicles: a user who already has a marker is not bound to it again.
        Marker maker = operatorMarkers.get(user.getId());
        if (maker == null) {
            // Add Marker
            addOperatorMarker(user);
        }
    }

    private Marker addOperatorMarker(OperatorUser user) {
        // The new marker is registered by id but not added to a clusterer, so it stays off the map
        // until a tracking node with a valid location arrives.
        OperatorMarker marker = new OperatorMarker(mapView);
        marker.setOperator(user);
        operatorMarkers.put(user.getId(), marker);
        return marker;
    }

    private Marker addVehicleMarker(RescueVehicle vehicle) {
        // Like operator markers, this one becomes visible only through updateMarkerPosition.
        VehicleMarker marker = new VehicleMarker(mapView);
        marker.setVehicle(vehicle);
        vehicleMarkers.put(vehicle.getId(), marker);
        return marker;
    }

    private void updateMarkerPosition(TrackingNode trackingNode) {
        // A node with an operator id is treated as an operator node even if it also carries a
        // vehicle id.
        if (trackingNode.getOperatorId() != null) {
            OperatorMarker marker = operatorMarkers.get(trackingNode.getOperatorId());
            // The node is stored before the marker lookup. Example: a live node for operator 7
            // arrives before the database lists 7; the node is kept, an error is logged, and the
            // marker created later stays off the map until another node for 7 arrives.
            operatorTrackingNodeMap.append(trackingNode.getOperatorId(), trackingNode);
            if (marker == null) {
                Log.e(TAG, "No Marker for operatorId: " + trackingNode.getOperatorId());
                return;
            }

            ((OperatorMarker.OperatorMarkerInfoWindow) marker.getInfoWindow()).bind(trackingNode);

            GeoLocation location = trackingNode.getGeoLocation();
            // A valid location moves the marker and adds it once, since the contains check
            // prevents duplicates. A missing or invalid location takes the marker off the
            // clusterer, so it disappears while its node stays stored.
            if (location != null && location.isValid()) {
                marker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
                if (!isClustered(marker)) {
                    clusterer.add(marker);
                }
                clusterer.invalidate();
            } else {
                if (isClustered(marker)) {
                    clusterer.remove(marker);
                    clusterer.invalidate();
                }
            }

        } else if (trackingNode.getRescueVehicleId() != null) {
            // Same handling as for operators, using the vehicle maps and the vehicle clusterer.
            VehicleMarker marker = vehicleMarkers.get(trackingNode.getRescueVehicleId());
            vehicleTrackingNodeMap.append(trackingNode.getRescueVehicleId(), trackingNode);
            if (marker == null) {
                Log.e(TAG, "No Marker for operatorId: " + trackingNode.getRescueVehicleId());
                return;
            }

            ((VehicleMarker.InfoWindow) marker.getInfoWindow()).bind(trackingNode);

            GeoLocation location = trackingNode.getGeoLocation();
            if (location != null && location.isValid()) {
                marker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
                // Adds only if absent, so repeated nodes for one vehicle never give it a second
                // entry in the clusterer.
                if (!isVehicleClustered(marker)) {
                    vehicleClusterer.add(marker);
                }
                vehicleClusterer.invalidate();
            } else {
                if (isVehicleClustered(marker)) {
                    vehicleClusterer.remove(marker);
                    vehicleClusterer.invalidate();
                }
            }
        }


        // postInvalidate redraws the map after either branch, including when the node matches
        // neither id.
        mapView.postInvalidate();
    }

    private boolean isClustered(Marker marker) {
        // A linear search of the clusterer's item list by marker identity.
        return clusterer.getItems().contains(marker);
    }

    private boolean isVehicleClustered(Marker marker) {
        return vehicleClusterer.getItems().contains(marker);
    }

    /**
     * Receives the tapped cluster. The two show methods fit this signature and are passed as
     * method references.
     */
    public interface OnTapListener {
        void OnTap(StaticCluster cluster);
    }

    /**
     * Database queries return Room-style LiveData directly. Each tracking fetch starts a new
     * request on the network executor and returns a LiveData that receives exactly one Resource,
     * either success or error.
     */
    public static class OverviewModel extends CargoViewModel {

        public OverviewModel(@NonNull Application application) {
            super(application);
        }

        /**
         * FilterNone loads every operator and FilterOnline loads only working ones; this fragment
         * uses FilterNone only.
         */
        public LiveData<List<OperatorUser>> getOperators(OperatorFilter filter) {
            AppDatabase db = getCargoApplication().getDatabase();
            switch (filter) {
                case FilterNone:
                    return db.operatorUserModel().loadAllAsync();
                case FilterOnline:
                    return db.operatorUserModel().loadAllWorkingAsync();
                default:
                    return null;
            }
        }

        public LiveData<List<RescueVehicle>> getRescueVehicles() {
            AppDatabase db = getCargoApplication().getDatabase();
            return db.rescueVehicleModel().loadAllAsync();
        }

        public LiveData<Resource<List<TrackingNode>>> getTrackingNodes() {
            MutableLiveData<Resource<List<TrackingNode>>> resultLiveData = new MutableLiveData<>();

            getCargoApplication().getAppExecutors().networkIO().execute(() -> {
                try {
                    List<TrackingNode> result = getCargoApplication().getBackend().getLastOperatorTrackingNodes();
                    // postValue is needed because this runs on the network executor, not the main
                    // thread.
                    resultLiveData.postValue(Resource.success(result));
                } catch (Backend.BackendException e) {
                    // Error carries the backend's status message and null data, which the fragment
                    // reads as message and shows in a toast.
                    resultLiveData.postValue(Resource.error(e.getStatusMessage(), null));
                }
            });

            return resultLiveData;
        }

        public LiveData<Resource<List<TrackingNode>>> getRescueVehicleTrackingNodes() {
            MutableLiveData<Resource<List<TrackingNode>>> resultLiveData = new MutableLiveData<>();

            getCargoApplication().getAppExecutors().networkIO().execute(() -> {
                try {
                    List<TrackingNode> result = getCargoApplication().getBackend().getLastRescueVehicleTrackingNodes();
                    resultLiveData.postValue(Resource.success(result));
                } catch (Backend.BackendException e) {
                    resultLiveData.postValue(Resource.error(e.getStatusMessage(), null));
                }
            });

            return resultLiveData;
        }
    }

    /**
     * With a radius of 75, markers within 75 pixels of each other are grouped, up to zoom level
     * 20. Count text is drawn in black.
     */
    public static class OperatorMarkerClusterer extends RadiusMarkerClusterer {


        private OnTapListener tapListener;

        public OperatorMarkerClusterer(Context ctx) {
            super(ctx);
            mMaxClusteringZoomLevel = 20;
            mRadiusInPixels = 75;
            mTextPaint.setColor(Color.BLACK);
        }

        /**
         * Only drops the marker from the item list. updateMarkerPosition calls invalidate
         * afterwards so the clusters are rebuilt.
         */
        public void remove(final Marker marker){
            // Removes the marker from the clustered items
            mItems.remove(marker);
        }

        public void setTapListener(OnTapListener tapListener) {
            this.tapListener = tapListener;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
            // Clusters are checked in reverse order so the one drawn on top gets the tap first.
            // The first cluster marker that accepts the tap is reported to the listener, and the
            // tap is consumed even when no listener is set.
            for (StaticCluster staticCluster : reversedClusters()) {
                if (staticCluster.getMarker().onSingleTapConfirmed(event, mapView)) {
                    if (tapListener != null) {
                        tapListener.OnTap(staticCluster);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public Marker buildClusterMarker(final StaticCluster cluster, final MapView mapView) {
            // The cluster marker has no info window of its own, so taps lead only to the list
            // window opened by the tap listener.
            final Marker m = new Marker(mapView);
            m.setPosition(cluster.getPosition());
            m.setInfoWindow(null);
            m.setAnchor(mAnchorU, mAnchorV);
            // The icon is scaled into a fixed 128 by 128 pixel bitmap before the count is drawn on
            // it.
            final RectF rect = new RectF(0, 0, 128, 128);
            Bitmap finalIcon = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), mClusterIcon.getConfig());
            final Canvas iconCanvas = new Canvas(finalIcon);
            iconCanvas.drawBitmap(mClusterIcon, null, rect, null);
            final String text = "" + cluster.getSize();
            // ascent is negative, so the sum is negative. Example: ascent -28 and descent 7 give
            // -21, and -21 / 2 is -10 in integer division, so the baseline moves 10 pixels down
            // and the digits sit centred on the text anchor.
            final int textHeight = (int) (mTextPaint.descent() + mTextPaint.ascent());
            iconCanvas.drawText(text, mTextAnchorU * finalIcon.getWidth(), mTextAnchorV * finalIcon.getHeight() - textHeight / 2, mTextPaint);
            m.setIcon(new BitmapDrawable(mapView.getContext().getResources(), finalIcon));
            return m;
        }
    }

    /**
     * Same radius, zoom limit, tap handling and icon drawing as the operator clusterer, applied to
     * vehicle markers.
     */
    public static class VehicleMarkerClusterer extends RadiusMarkerClusterer {


        private OnTapListener tapListener;

        public VehicleMarkerClusterer(Context ctx) {
            super(ctx);
            mMaxClusteringZoomLevel = 20;
            mRadiusInPixels = 75;
            mTextPaint.setColor(Color.BLACK);
        }

        /**
         * As in the operator clusterer, the caller must invalidate afterwards for the clusters to
         * change.
         */
        public void remove(final Marker marker){
            // Removes the marker from the clustered items
            mItems.remove(marker);
        }

        public void setTapListener(OnTapListener tapListener) {
            this.tapListener = tapListener;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
            // Topmost cluster first; the tap is consumed once a cluster marker accepts it.
            for (StaticCluster staticCluster : reversedClusters()) {
                if (staticCluster.getMarker().onSingleTapConfirmed(event, mapView)) {
                    if (tapListener != null) {
                        tapListener.OnTap(staticCluster);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public Marker buildClusterMarker(final StaticCluster cluster, final MapView mapView) {
            final Marker m = new Marker(mapView);
            m.setPosition(cluster.getPosition());
            m.setInfoWindow(null);
            m.setAnchor(mAnchorU, mAnchorV);
            // Same fixed 128 by 128 pixel canvas and text centring as in the operator clusterer.
            final RectF rect = new RectF(0, 0, 128, 128);
            Bitmap finalIcon = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), mClusterIcon.getConfig());
            final Canvas iconCanvas = new Canvas(finalIcon);
            iconCanvas.drawBitmap(mClusterIcon, null, rect, null);
            final String text = "" + cluster.getSize();
            final int textHeight = (int) (mTextPaint.descent() + mTextPaint.ascent());
            iconCanvas.drawText(text, mTextAnchorU * finalIcon.getWidth(), mTextAnchorV * finalIcon.getHeight() - textHeight / 2, mTextPaint);
            m.setIcon(new BitmapDrawable(mapView.getContext().getResources(), finalIcon));
            return m;
        }
    }

    /**
     * An inner class, so it can read the fragment's operatorTrackingNodeMap. A new window is built
     * for each cluster tap, and tapping the window closes it.
     */
    class ClusterInfoWindow extends InfoWindow {

        private final LinearLayout listLayout;
        private final LayoutInflater inflater;

        public ClusterInfoWindow(MapView mapView) {
            super(R.layout.cluster_info_window, mapView);
            listLayout = mView.findViewById(R.id.list_layout);
            inflater = (LayoutInflater) mapView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mView.setOnClickListener(v -> close());
        }

        @Override
        public void onOpen(Object item) {
            // item is the operator list passed to open by showMarkerInfo; each user becomes one
            // row.
            for (OperatorUser user : (List<OperatorUser>) item) {
                addOperator(user);
            }

            // Clears other info windows on the map, such as a marker popup or an earlier list, so
            // only this list stays open.
            InfoWindow.closeAllInfoWindowsOn(getMapView());
        }

        private void addOperator(OperatorUser user) {
            View operatorInfoLayout = inflater.inflate(R.layout.operator_info_window, listLayout, false);
            OperatorMarker.OperatorInfoWindowBinder operatorBinder = new OperatorMarker.OperatorInfoWindowBinder(operatorInfoLayout);
            operatorBinder.bind(user);
            // null when no node has arrived for this user yet; it is passed to the binder as it
            // is.
            TrackingNode node = operatorTrackingNodeMap.get(user.getId());
            operatorBinder.bind(node);
            listLayout.addView(operatorInfoLayout);
        }

        @Override
        public void onClose() {

        }
    }

    class VehicleClusterInfoWindow extends InfoWindow {

        private final LinearLayout listLayout;
        private final LayoutInflater inflater;

        public VehicleClusterInfoWindow(MapView mapView) {
            // Reuses the cluster_info_window layout and fills it with vehicle_info_window rows.
            super(R.layout.cluster_info_window, mapView);
            listLayout = mView.findViewById(R.id.list_layout);
            inflater = (LayoutInflater) mapView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mView.setOnClickListener(v -> close());
        }

        @Override
        public void onOpen(Object item) {
            // item is the vehicle list passed to open by showVehicleInfo.
            for (RescueVehicle vehicle : (List<RescueVehicle>) item) {
                addVehicle(vehicle);
            }

            InfoWindow.closeAllInfoWindowsOn(getMapView());
        }

        private void addVehicle(RescueVehicle vehicle) {
            View operatorInfoLayout = inflater.inflate(R.layout.vehicle_info_window, listLayout, false);
            VehicleMarker.InfoWindowBinder operatorBinder = new VehicleMarker.InfoWindowBinder(operatorInfoLayout);
            operatorBinder.bind(vehicle);
            // Latest node stored for this vehicle id, or null if none has arrived yet.
            TrackingNode node = vehicleTrackingNodeMap.get(vehicle.getId());
            operatorBinder.bind(node);
            listLayout.addView(operatorInfoLayout);
        }

        @Override
        public void onClose() {

        }
    }

    /**
     * Selects which operator query OverviewModel.getOperators runs: all operators or only working
     * ones.
     */
    public enum OperatorFilter {
        FilterNone,
        FilterOnline
    }
}
