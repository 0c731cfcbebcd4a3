/*
 * Shows the service point and delivery point of the current order as red and green pins on an
 * osmdroid map. The host activity must be an OrderBaseActivity. Its OrderComplete LiveData is
 * observed for as long as the view lives. On each emission the first assignment's two targets are
 * resolved to locations on the disk executor, and the pins are then moved on the main thread. Both
 * pins are created once and reused. A pin whose location is invalid is taken off the map until a
 * valid location arrives.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.OrderBaseActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.util.Geo;
import de.belsara.common_libs.util.Summary;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;

/**
 * Implements Observer so that the fragment itself can be registered on the order LiveData in
 * initData.
 */
public class OrderMap2Fragment extends MapFragment implements Observer<OrderComplete> {
    private static final String TAG = "OrderMap2Fragment";
    protected LiveData<OrderComplete> orderCompleteLiveData;
    private CargoApplication cargoApplication;
    private OrderBaseActivity orderBaseActivity;
    /**
     * Created on the first emission with an assignment and reused after that.
     */
    private Marker servicePointMarker;
    private Marker deliveryPointMarker;

    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;

    /**
     * One listener serves both buttons; the clicked view is matched by identity.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == zoomInButton) {
                mapView.getController().zoomIn();
            }
            if (view == zoomOutButton) {
                mapView.getController().zoomOut();
            }
        }
    };

    public static OrderMap2Fragment newInstance() {
        return new OrderMap2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application is kept for its executors, which updateMapObjects uses to move work
        // between threads.
        cargoApplication = (CargoApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // mapView comes from MapFragment and must be set before setupMap, the overlays and the
        // controller use it.
        mapView = v.findViewById(R.id.map_view);

        zoomInButton = v.findViewById(R.id.zoom_in_btn);
        zoomInButton.setOnClickListener(zoomClickListener);

        zoomOutButton = v.findViewById(R.id.zoom_out_btn);
        zoomOutButton.setOnClickListener(zoomClickListener);


        setupMap(mapView);

        // Metric scale bar in the top-left corner.
        ScaleBarOverlay barOverlay = new ScaleBarOverlay(mapView);
        barOverlay.setAlignRight(false);
        barOverlay.setAlignBottom(false);
        barOverlay.setUnitsOfMeasure(ScaleBarOverlay.UnitsOfMeasure.metric);
        mapView.getOverlays().add(barOverlay);

        // Initial view at a fixed point with zoom 10, shown until order data arrives.
        GeoPoint startPoint = new GeoPoint(50.824757, 10.341319);
        IMapController mapController = mapView.getController();
        mapController.setZoom(10);
        mapController.setCenter(startPoint);

        // Runs last, after mapView exists; orderBaseActivity is already set, because onAttach
        // comes before onViewCreated.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException when the host is not an OrderBaseActivity.
        orderBaseActivity = (OrderBaseActivity) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        orderBaseActivity = null;
    }

    private void initData() {
        orderCompleteLiveData = orderBaseActivity.getOrderComplete();
        // The view lifecycle owner removes the observer when the view is destroyed, even if the
        // fragment itself lives on, e.g. in the back stack.
        orderCompleteLiveData.observe(getViewLifecycleOwner(), this);
    }

    @Override
    public void onChanged(OrderComplete orderComplete) {
        updateMapObjects(orderComplete);
    }

    private void updateMapObjects(OrderComplete orderComplete) {
        // Nothing is drawn without an assignment, and only the first assignment is used.
        if (orderComplete == null || orderComplete.assignment == null || orderComplete.assignment.isEmpty())
            return;
        final Assignment assignment = orderComplete.assignment.get(0);
        if (servicePointMarker == null) {
            servicePointMarker = new Marker(mapView);
            servicePointMarker.setIcon(getResources().getDrawable(R.drawable.ic_place_red_48px));
            // Anchor (0.5, 1.0) puts the pin's bottom centre, its tip, on the geographic position.
            servicePointMarker.setAnchor(0.5f, 1.0f);
            mapView.getOverlays().add(servicePointMarker);
        }
        if (deliveryPointMarker == null) {
            deliveryPointMarker = new Marker(mapView);
            deliveryPointMarker.setIcon(getResources().getDrawable(R.drawable.ic_place_green_48px));
            deliveryPointMarker.setAnchor(0.5f, 1.0f);
            mapView.getOverlays().add(deliveryPointMarker);
        }

        Target servicePoint = assignment.getTarget(TargetType.SERVICE_POINT.toString());
        Target deliveryPoint = assignment.getTarget(TargetType.DELIVERY_POINT.toString());

        // A local copy is taken because onDetach sets the field to null, possibly before the
        // background task runs.
        final OrderBaseActivity activity = orderBaseActivity;
        // Location lookups run on the disk executor; each result is posted to the main thread,
        // because markers and the map are view objects.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            if (servicePoint != null) {
                Location location = activity.getLocation(servicePoint.getLocationId());
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    updateMarkerPosition(servicePointMarker, location);
                });
            }
            if (deliveryPoint != null) {
                Location location = activity.getLocation(deliveryPoint.getLocationId());
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    updateMarkerPosition(deliveryPointMarker, location);
                });
            }
            // Queued from the same task, after any position updates it posted.
            cargoApplication.getAppExecutors().mainThread().execute(this::showMarkers);
        });
    }

    private void updateMarkerPosition(Marker marker, Location location) {
        // An invalid location removes the pin from the overlays; a later valid one adds it back
        // below.
        if (!Geo.isValidLocation(location)) {
            if (mapView.getOverlays().contains(marker)) {
                mapView.getOverlays().remove(marker);
            }
            return;
        }

        marker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
        marker.setSubDescription(Summary.buildLocationAddressBlock(location));

        // Calls showMarkers only when the pin has just been added to the overlays again.
        if (!mapView.getOverlays().contains(marker)) {
            mapView.getOverlays().add(marker);
            showMarkers();
        }

        // Forces a redraw so that the new position shows at once.
        mapView.invalidate();

    }
}
