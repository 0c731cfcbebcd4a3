/*
 * Shows one order on an osmdroid map. The order's complete record is observed from the local
 * database, and each change places a red marker at the first assignment's service point and a
 * green one at its delivery point. Those locations are read on the disk executor and applied on
 * the main thread. When the order names a different operator, that operator's record is observed,
 * and each operator update fetches the operator's last tracking node from the backend on the
 * network executor and moves the operator marker there. Markers are created once and reused, and a
 * marker without a valid location is taken off the map.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.map.OperatorMarker;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.GeoLocation;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.util.Geo;
import de.belsara.common_libs.util.Summary;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class OrderMapFragment extends MapFragment {

    private static final String TAG = "OrderMapFragment";
    public static final String ARG_ORDER_ID = "order_id";

    private CargoApplication application;
    /**
     * Stays null when the fragment has no arguments; onCreate sets it before initData reads it.
     */
    protected Long orderId;

    protected LiveData<OrderComplete> orderCompleteLiveData;

    private FloatingActionButton zoomInButton;
    private FloatingActionButton zoomOutButton;

    /*
       Marker
     */
    private OperatorMarker operatorMarker;
    private Marker servicePointMarker;
    private Marker deliveryPointMarker;

    /**
     * Both zoom buttons share this listener, which tells them apart by object identity, so it only
     * works once onCreateView has assigned both fields.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == zoomInButton) {
                mapView.getController().zoomIn();
            }
            if (v == zoomOutButton) {
                mapView.getController().zoomOut();
            }
        }
    };

    /**
     * Operator currently observed; each order update compares against it, so the operator
     * observation is rebuilt only when the order's operator changes, including the first time from
     * null.
     */
    private Long operatorId;
    private LiveData<OperatorUser> operatorLiveData;

    /**
     * Resolves to the OperatorUser overload of updateMapObjects, not the OrderComplete one.
     */
    private Observer<OperatorUser> operatorUserObserver = this::updateMapObjects;

    private Observer<OrderComplete> orderCompleteObserver = new Observer<OrderComplete>() {
        @Override
        public void onChanged(OrderComplete orderComplete) {
            // A null order skips operator setup but is still passed on, and updateMapObjects
            // returns early for it.
            if (orderComplete != null && !Objects.equals(operatorId, orderComplete.order.getOperatorId())) {
                setupOperator(orderComplete.order.getOperatorId());
            }
            updateMapObjects(orderComplete);
        }
    };

    public static OrderMapFragment newInstance(Long orderId) {
        OrderMapFragment fragment = new OrderMapFragment();
        Bundle arg = new Bundle();
        // putLong takes a primitive, so a null orderId fails here when it is unboxed.
        arg.putLong(ARG_ORDER_ID, orderId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getLong yields 0 when the key is absent, but the key is only absent if the
            // fragment was not built through newInstance.
            orderId = getArguments().getLong(ARG_ORDER_ID);
        }
        application = (CargoApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_order_map, container, false);
        mapView = (MapView) view.findViewById(R.id.map_view);

        zoomInButton = view.findViewById(R.id.zoom_in_btn);
        zoomInButton.setOnClickListener(zoomClickListener);
        zoomOutButton = view.findViewById(R.id.zoom_out_btn);
        zoomOutButton.setOnClickListener(zoomClickListener);

        setupMap(mapView);

        ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mapView);
        scaleBarOverlay.setAlignRight(false);
        scaleBarOverlay.setAlignBottom(false);
        scaleBarOverlay.setUnitsOfMeasure(ScaleBarOverlay.UnitsOfMeasure.metric);
        mapView.getOverlays().add(scaleBarOverlay);

        // Init center location
        GeoPoint center = new GeoPoint(50.824757, 10.341319);
        IMapController controller = mapView.getController();
        controller.setZoom(10);
        controller.setCenter(center);

        // Data observation starts only after mapView exists, because the observers create markers
        // on it.
        initData();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_order_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // showMarkers comes from MapFragment; the item is consumed here, and every other item goes
        // to the superclass.
        if (item.getItemId() == R.id.action_show_all) {
            showMarkers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // Initialize data interface
        orderCompleteLiveData = application.getDatabase().orderModel().findCompleteAsync(orderId);
        // Bound to the view lifecycle, so updates stop when the view is destroyed and start again
        // with the next onCreateView.
        orderCompleteLiveData.observe(getViewLifecycleOwner(), orderCompleteObserver);
    }

    private void setupOperator(Long operatorId) {
        // Removes observers registered with this fragment as owner, which is how the previous
        // operator was observed, so the old operator no longer moves the marker.
        if (operatorLiveData != null && operatorLiveData.hasObservers()) {
            operatorLiveData.removeObservers(this);
        }
        this.operatorId = operatorId;
        operatorLiveData = application.getDatabase().operatorUserModel().findAsync(operatorId);
        // Uses the fragment itself as lifecycle owner, unlike the order observation, which is tied
        // to the view.
        operatorLiveData.observe(this, operatorUserObserver);
    }

    private void updateMapObjects(OrderComplete orderComplete) {
        // Only the first assignment is drawn; an order with no assignments leaves any existing
        // markers as they are.
        if (orderComplete == null || orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
            return;
        }
        Assignment assignment = orderComplete.assignment.get(0);

        // Markers are created lazily on the first usable update and added to the overlays once;
        // later updates only move them.
        if (servicePointMarker == null) {
            servicePointMarker = new Marker(mapView);
            servicePointMarker.setIcon(getResources().getDrawable(R.drawable.ic_place_red_48px));
            servicePointMarker.setAnchor(0.5f, 1f);
            mapView.getOverlays().add(servicePointMarker);
        }

        if (deliveryPointMarker == null) {
            deliveryPointMarker = new Marker(mapView);
            deliveryPointMarker.setIcon(getResources().getDrawable(R.drawable.ic_place_green_48px));
            deliveryPointMarker.setAnchor(0.5f, 1f);
            mapView.getOverlays().add(deliveryPointMarker);
        }

        Target servicePoint = assignment.getTarget(TargetType.SERVICE_POINT.toString());
        Target deliveryPoint = assignment.getTarget(TargetType.DELIVERY_POINT.toString());

        // Location lookups are synchronous database calls, so they run on the disk executor, and
        // each marker change is posted back to the main thread. showMarkers is queued after both
        // position updates.
        application.getAppExecutors().diskIO().execute(() -> {
            if (servicePoint != null) {
                Location service = application.getDatabase().locationModel().find(servicePoint.getLocationId());
                application.getAppExecutors().mainThread().execute(() -> updateMarkerPosition(servicePointMarker, service));
            }
            if (deliveryPoint != null) {
                Location delivery = application.getDatabase().locationModel().find(deliveryPoint.getLocationId());
                application.getAppExecutors().mainThread().execute(() -> updateMarkerPosition(deliveryPointMarker, delivery));
            }
            application.getAppExecutors().mainThread().execute(this::showMarkers);
        });

    }

    /**
     * Update the location of the given marker. If the location is not valid the marker will be removed from the map.
     */
    private void updateMarkerPosition(Marker marker, Location location) {
        // Only a valid location moves the marker. Title and address block are set for the target
        // markers only. showMarkers runs only when the marker was not yet on the map, so a marker
        // that keeps moving does not keep refitting the view.
        if (Geo.isValidLocation(location)) {
            marker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
            if (!(marker instanceof OperatorMarker)) {
                marker.setTitle(location.getName());
                marker.setSubDescription(Summary.buildLocationAddressBlock(location));
            }
            if (!mapView.getOverlays().contains(marker)) {
                mapView.getOverlays().add(marker);
                showMarkers();
            }
            mapView.invalidate();

        } else if (mapView.getOverlays().contains(marker)) {
            mapView.getOverlays().remove(marker);
        }
    }

    /**
     * The operator marker is created on the first update, even for a null operator, but joins the
     * overlays only when updateMarkerPosition receives a valid location.
     */
    private void updateMapObjects(OperatorUser operator) {
        if (operatorMarker == null) {
            operatorMarker = new OperatorMarker(mapView);
        }
        if (operator != null) {
            operatorMarker.setOperator(operator);
            updateOperatorTrackingNode(operator.getId());
        }
    }

    /**
     * Reads the marker fields directly, so it must not be called before updateMapObjects has
     * created the markers. Other target types leave markerPosition null before the validity check.
     */
    public void showTarget(TargetType targetType) {
        GeoPoint markerPosition = null;

        switch (targetType) {
            case SERVICE_POINT:
                markerPosition = servicePointMarker.getPosition();
                break;
            case DELIVERY_POINT:
                markerPosition = deliveryPointMarker.getPosition();
                break;
        }

        if (!Geo.isValidLocation(markerPosition)) {
            Toast.makeText(getActivity(), "ungültige Geokoordinaten", Toast.LENGTH_LONG).show();
            return;
        }

        mapView.getController().animateTo(markerPosition);
    }

    private void updateOperatorTrackingNode(Long operatorId) {
        Backend backend = application.getBackend();
        // Runs on the network executor and posts every UI change through runOnUiThread. Each path
        // returns early once the fragment has no activity.
        application.getAppExecutors().networkIO().execute(() -> {
            Request.Builder builder = backend.getLastOperatorTrackingNodeRequest(operatorId);
            Response response = null;
            try {
                response = backend.execute(builder.build());
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> Toast.makeText(activity, "BackendError IOException: " + e.getMessage(), Toast.LENGTH_LONG).show());
                return;
            }
            TrackingNode lastNode = null;
            // A successful response is parsed into a TrackingNode with the backend's shared object
            // mapper. A parse failure is only logged and leaves lastNode null, so the map is not
            // changed.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                try {
                    lastNode = Backend.getObjectMapper().readValue(body.charStream(), TrackingNode.class);
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
                // The body is closed after parsing, whether or not the parse succeeded.
                body.close();
                Activity activity = getActivity();
                if (activity == null || lastNode == null) return;
                // The lambda needs an effectively final copy of the parsed node.
                TrackingNode finalLastNode = lastNode;
                GeoLocation geoLocation = lastNode.getGeoLocation();
                activity.runOnUiThread(() -> {
                    updateMarkerPosition(operatorMarker, new Location(geoLocation.getLatitude(), geoLocation.getLongitude()));
                    // The info window is cast to OperatorMarkerInfoWindow and bound to the same
                    // node shown on the marker.
                    OperatorMarker.OperatorMarkerInfoWindow infoWindow = (OperatorMarker.OperatorMarkerInfoWindow) operatorMarker.getInfoWindow();
                    infoWindow.bind(finalLastNode);
                });
                return;
            } else {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "Keine Position", Toast.LENGTH_LONG).show();
                    //Clean old Location
                    updateMarkerPosition(operatorMarker, null);
                });
            }
        });

    }
}
