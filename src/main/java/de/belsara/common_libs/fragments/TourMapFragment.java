/*
 * Draws one tour on the map provided by the parent MapFragment: a marker at the target location of
 * each tour step, green for loading points and red for all others, joined by a blue line. The tour
 * id comes from the arguments set by newInstance. Once the view exists, the tour, its assignments
 * and their loading and delivery locations are read on the disk executor into the two sparse
 * arrays. bind then draws them on the main thread.
 */
package de.belsara.common_libs.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStep;
import de.belsara.common_libs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class TourMapFragment extends MapFragment {

    private static final String ARG_TOUR_ID = "tourId";
    /**
     * Remains null when the fragment has no arguments.
     */
    private Long tourId;

    private Tour tour;

    /**
     * Written on the disk thread and read on the main thread only after the posted bind; the keys
     * are assignment ids and location ids.
     */
    private LongSparseArray<Assignment> assignmentMap = new LongSparseArray<>();
    private LongSparseArray<Location> locationMap = new LongSparseArray<>();

    private CargoApplication cargoApplication;

    public static TourMapFragment newInstance(Long tourId) {
        TourMapFragment fragment = new TourMapFragment();
        Bundle args = new Bundle();
        // putLong unboxes tourId, so a null id throws a NullPointerException here.
        args.putLong(ARG_TOUR_ID, tourId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tourId = getArguments().getLong(ARG_TOUR_ID);
        }

        cargoApplication = (CargoApplication) getActivity().getApplication();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupData();
    }

    private void setupData() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            AppDatabase database = cargoApplication.getDatabase();
            tour = database.tourDao().find(tourId);
            // Only each assignment's loading and delivery targets are resolved to locations, so
            // steps aimed at other targets are skipped later in bind.
            List<Assignment> assignments = database.assignmentModel().findList(tour.getAssignmentIds().toArray(new Long[0]));
            for (Assignment assignment: assignments) {
                assignmentMap.put(assignment.getId(), assignment);
                Location loadingLocation = database.locationModel().find(assignment.getTarget("LOADING_POINT").getLocationId());
                locationMap.put(loadingLocation.getId(), loadingLocation);
                Location deliveryLocation = database.locationModel().find(assignment.getTarget("DELIVERY_POINT").getLocationId());
                locationMap.put(deliveryLocation.getId(), deliveryLocation);
            }
            // A fragment left before the load finished has no view to draw into.
            cargoApplication.getAppExecutors().mainThread().execute( () -> {
                if (getView() != null) bind();
            });
        });
    }

    private void bind() {
        // Clearing first keeps a repeated bind from stacking duplicate markers and lines.
        mapView.getOverlays().clear();

        List<GeoPoint> points = new ArrayList<>();

        // Steps are drawn in the list's own order, and that order shapes the line.
        for (TourStep tourStep: tour.getSteps()) {
            Marker marker = new Marker(mapView);
            Target target = getTargetFromAssignments(tourStep.getTargetId());
            // Steps whose target is in none of the loaded assignments, or whose location is not
            // cached, are left off the map and out of the line.
            if (target == null || locationMap.get(target.getLocationId()) == null) {
                continue;
            }

            Drawable icon = null;
            // Any type other than "LOADING_POINT", delivery points included, gets the red icon.
            if (target.getType().equals("LOADING_POINT")) {
                icon = getResources().getDrawable(R.drawable.ic_place_green_48px);
            } else {
                icon = getResources().getDrawable(R.drawable.ic_place_red_48px);
            }
            marker.setIcon(icon);
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            mapView.getOverlays().add(marker);

            Location location = locationMap.get(target.getLocationId());
            // The title has two lines: the step's action, then its description passed through
            // StringUtil.toStr.
            marker.setTitle(tourStep.getAction() + "\n" + StringUtil.toStr(tourStep.getDescription()));
            GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            marker.setPosition(geoPoint);

            points.add(geoPoint);
        }

        // The line is added even when no point qualified.
        Polyline line = new Polyline();
        line.setColor(getResources().getColor(R.color.blue));
        line.setPoints(points);
        mapView.getOverlays().add(line);

        showMarkers();
    }

    /**
     * Returns the match from the first assignment, in ascending id order, that holds a target with
     * this id, or null when none does.
     */
    private Target getTargetFromAssignments(Long targetId) {
        Target target;
        final int size = assignmentMap.size();
        for (int i = 0; i < size; i++) {
            target = assignmentMap.valueAt(i).getTarget(targetId);
            if (target != null) {
                return target;
            }
        }
        return null;
    }
}
