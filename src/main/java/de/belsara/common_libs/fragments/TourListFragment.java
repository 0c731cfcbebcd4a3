/*
 * Shows, as a vertical list of cards, the tours emitted by the tour DAO's observed query, and
 * refreshes the list whenever the query emits again. The adapter binds each card from the shared
 * tourList. Each holder then loads the tour's assignments, target locations, operator and rescue
 * vehicle on the disk executor. Back on the main thread it draws the assignment rows, the two
 * names and a static map image of the route. The host activity must implement TourActions: its
 * action list, read in onAttach, becomes buttons on every card, and a button press is handed back
 * with that card's tour, while a tap on the card opens the tour's detail screen.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.TourDetailActivity;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.geo.GeoFabrik;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStep;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.Geo;
import de.belsara.common_libs.util.Summary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystemWebMercator;

/**
 * Works with its holders through shared fields: tourList and tourActions are read by every holder,
 * and cargoApplication supplies the database and the executors.
 */
public class TourListFragment extends Fragment {
    private static final String TAG = "TourListFragment";

    /**
     * Set in onCreate from the host activity's application; gives access to the database and to
     * the disk and main-thread executors that every loader below uses.
     */
    private CargoApplication cargoApplication;

    /**
     * Latest emission of the observed query; null until the first one, which getItemCount treats
     * as an empty list. The card click handler also indexes into it by adapter position.
     */
    private List<Tour> tourList;

    /**
     * Read in onAttach; each holder turns this list into buttons when it is created.
     */
    private List<TourAction> tourActions;

    private TourListAdapter tourListAdapter;

    /**
     * Used only by getZoomForBoundingBox to fit the static map to the route.
     */
    private TileSystemWebMercator tileSystem = new TileSystemWebMercator();


    /**
     * One button on every card: label is the button text, and id is passed back to the activity
     * together with the card's tour on click.
     */
    public static class TourAction {
        public String id;
        public String label;

        public TourAction(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Contract the host activity must meet: onAttach and every button click cast the activity to
     * it, so any other activity fails with a ClassCastException.
     */
    public interface TourActions {
        void onTourAction(String id, Tour tour);
        List<TourAction> getTourActions();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an attached fragment, since getActivity is used without a null check.
        cargoApplication = (CargoApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tour_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is stored before initData runs, so the observer always finds it and can
        // notify it.
        recyclerView.setAdapter(tourListAdapter = new TourListAdapter());

        initData();
    }

    private void initData() {
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // start again with the next view. Each emission replaces the whole list and redraws every
        // card, with no per-item diff.
        cargoApplication.getDatabase().tourDao().loadAllAsync().observe(getViewLifecycleOwner(),
                tourList -> {
                    this.tourList = tourList;
                    if (tourListAdapter != null) {
                        tourListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate and onViewCreated, so the actions are present before any
        // holder is created.
        tourActions = ((TourActions) getActivity()).getTourActions();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView workorderNumberView;
        private final ImageView mapView;
        private final TextView targetDateView;
        private final TextView operatorView;
        private final TextView rescueVehicleView;
        private final LinearLayout assignmentListView;
        private final LinearLayout actionListView;
        private final TextView tourStatusView;

        /**
         * The tour currently bound. loadData compares against it to drop stale results, and the
         * action buttons read it at click time.
         */
        Tour tour;
        /**
         * These four are filled only by loadData on the main thread and read by showData, showMap
         * and getLocation; they are null until the holder's first load completes.
         */
        LongSparseArray<Assignment> assignments;
        LongSparseArray<Location> locations;
        OperatorUser operatorUser;
        RescueVehicle rescueVehicle;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            workorderNumberView = itemView.findViewById(R.id.tv_workorder_number);
            mapView = itemView.findViewById(R.id.iv_map);
            targetDateView = itemView.findViewById(R.id.tv_target_date);
            operatorView = itemView.findViewById(R.id.tv_operator);
            rescueVehicleView = itemView.findViewById(R.id.tv_rescue_vehicle);
            assignmentListView = itemView.findViewById(R.id.ll_assignment_list);
            actionListView = itemView.findViewById(R.id.ll_action_list);
            tourStatusView = itemView.findViewById(R.id.tv_tour_status);

            // The tour is looked up by adapter position at click time rather than taken from the
            // bound field; a click during a layout change, without a position, is ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Tour tour = tourList.get(position);
                TourDetailActivity.showTour(getActivity(), tour.getId());
            });

            // Buttons are built once per holder, not per bind; because each reads the tour field
            // when clicked, they follow the holder as it is recycled.
            initActions(tourActions);
        }

        private void initActions(List<TourAction> tourActions) {
            actionListView.removeAllViews();
            for (TourAction tourAction: tourActions) {
                actionListView.addView(createActionButton(tourAction));
            }
        }

        private View createActionButton(TourAction tourAction) {
            MaterialButton button = (MaterialButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_action_button, actionListView, false);
            button.setText(tourAction.label);
            button.setOnClickListener(v -> {
                ((TourActions) getActivity()).onTourAction(tourAction.id, tour);
            });
            return button;
        }

        void bind(Tour tour) {
            this.tour = tour;

            String name = tour.getName();

            // Only a null name hides the view; an empty name still leaves it visible, with empty
            // text.
            if (name == null) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(tour.getName());
            }
            workorderNumberView.setText(tour.getWorkorderNumber());
            targetDateView.setText(Formatters.format(tour.getTargetDate()));
            TourStep currentTourStep = tour.getCurrentTourStep();
            // A tour with no current step shows the fixed status "Start".
            if (currentTourStep != null) {
                tourStatusView.setText(tour.getCurrentTourStep().getAction());
            } else {
                tourStatusView.setText("Start");
            }
            boolean clearance = tour.getClearance();
            // A tour without clearance gets a red cancel icon before the status. The icon is
            // cleared explicitly for the other case so that a recycled card does not keep it.
            if (clearance) {
                tourStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tourStatusView.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_cancel_red_24px), null, null, null);
            }

            // The assignment rows, operator, vehicle and map are replaced only when this load
            // finishes.
            loadData(tour);
        }

        /**
         * Runs the lookups on the disk executor and fills the holder's fields on the main thread,
         * where showMap and showData then read them. A result for a tour the holder is no longer
         * bound to is dropped.
         */
        private void loadData(Tour tour) {
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                AppDatabase database = cargoApplication.getDatabase();
                LongSparseArray<Assignment> assignments = new LongSparseArray<>();
                LongSparseArray<Location> locations = new LongSparseArray<>();
                // Locations are keyed by their own id, so a location shared by several targets is
                // fetched once per target but stored under a single key, where the later put
                // overwrites the earlier one.
                for (Assignment assignment: database.assignmentModel().findList(tour.getAssignmentIds().toArray((new Long[0])))) {
                    assignments.put(assignment.getId(), assignment);
                    for (Target target: assignment.getTargets()) {
                        if (target.getLocationId() != null) {
                            locations.put(target.getLocationId(), database.locationModel().find(target.getLocationId()));
                        }
                    }
                }

                OperatorUser operatorUser;
                RescueVehicle rescueVehicle;
                // Both lookups are skipped for a null id, and the resulting null later shows as
                // "-" in showData.
                if (tour.getOperatorId() != null) {
                    operatorUser = cargoApplication.getDatabase().operatorUserModel().find(tour.getOperatorId());
                } else {
                    operatorUser = null;
                }
                if (tour.getRescuevehicleId() != null) {
                    rescueVehicle = cargoApplication.getDatabase().rescueVehicleModel().find(tour.getRescuevehicleId());
                } else {
                    rescueVehicle = null;
                }
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    // This is a reference comparison, so a holder rebound to a different Tour
                    // object, even one describing the same tour, also drops this result.
                    if (this.tour != tour) {
                        return;
                    }
                    this.assignments = assignments;
                    this.locations = locations;
                    this.operatorUser = operatorUser;
                    this.rescueVehicle = rescueVehicle;
                    // The map request needs the view's size, which it has only once laid out.
                    if (ViewCompat.isLaidOut(mapView)) {
                        showMap(tour);
                    } else {
                        OneShotPreDrawListener.add(mapView, () -> {
                            if (this.tour == tour) showMap(tour);
                        });
                    }
                    showData();
                });
            });
        }

        private void showData() {
            assignmentListView.removeAllViews();
            // LongSparseArray keeps its keys sorted, so the rows appear in ascending assignment id
            // order rather than in the order of the tour's ids.
            for (int i = 0; i < assignments.size(); i++) {
                assignmentListView.addView(createAssignmentView(assignments.valueAt(i)));
            }
            if (operatorUser != null) {
                operatorView.setText(operatorUser.getUser().getDisplayName());
            } else {
                operatorView.setText("-");
            }
            if (rescueVehicle != null) {
                rescueVehicleView.setText(rescueVehicle.getName());
            } else {
                rescueVehicleView.setText("-");
            }
        }

        private void showMap(Tour tour) {
            // Arrays.sort uses TourStep's natural ordering, and that order becomes the order of
            // the drawn path.
            TourStep[] steps = tour.getSteps().toArray(new TourStep[0]);
            Arrays.sort(steps);

            // one point per step: the first assignment with a valid location for the step's target
            List<GeoPoint> coords = new ArrayList<>();
            for (TourStep step: steps) {
                // The step's assignments are tried in order, and the first whose target matching
                // the step's target id has a valid location gives the step's single point. For
                // example, if assignment 7's location is invalid, assignment 9 supplies the point;
                // a step where none is valid adds no point.
                for (Long assignmentId: step.getAssignmentIds()) {
                    Assignment assignment = assignments.get(assignmentId);
                    Location location = null;
                    for (Target target: assignment.getTargets()) {
                        if (target.getId().equals(step.getTargetId())) {
                            location = getLocation(target.getLocationId());
                            break;
                        }
                    }
                    if (Geo.isValidLocation(location)) {
                        coords.add(new GeoPoint(location.getLatitude(), location.getLongitude()));
                        break;
                    }
                }
            }
            Log.i(TAG, "coords.size() " + coords.size());

            // With no usable point, a placeholder icon is shown centred inside the view instead of
            // a map.
            if (coords.size() == 0) {
                mapView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mapView.setImageResource(R.drawable.ic_map_128px);
            } else {
                BoundingBox boundingBox = BoundingBox.fromGeoPoints(coords);
                String url = null;
                double diagonalLengthInMeters = boundingBox.getDiagonalLengthInMeters();
                // A zero diagonal means every point coincides, for example a single point, so a
                // centred map at fixed zoom 16 is requested without a path, using the measured
                // size.
                if (diagonalLengthInMeters == 0) {
                    GeoPoint geoPoint = coords.get(0);
                    url = GeoFabrik.getStaticMapUrl(mapView.getMeasuredWidth(), mapView.getMeasuredHeight(), geoPoint.getLatitude(), geoPoint.getLongitude(), null, 16);
                } else {
                    // The map is requested at the view's laid-out size, centred on the route's
                    // bounding box, with the route drawn as a path through the points in step
                    // order.
                    int width = mapView.getWidth();
                    int height = mapView.getHeight();
                    mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GeoFabrik.StaticMapBuilder builder = new GeoFabrik.StaticMapBuilder(
                            boundingBox.getCenter(),
                            new Pair<>(
                                    width,
                                    height
                            ),
                            getZoomForBoundingBox(boundingBox, width, height)
                    );
                    builder.addPath(coords, null);
                    url = builder.build().toString();
                }
                if (url != null) {
                    // Glide is tied to the view's context, and loading into mapView replaces any
                    // earlier request aimed at that view.
                    Glide
                            .with(mapView.getContext())
                            .load(url)
                            .into(mapView);
                }
            }
        }

        private View createAssignmentView(Assignment assignment) {
            View item = getLayoutInflater().inflate(R.layout.list_item_tour_assignment, assignmentListView, false);

            // A single vehicle is summarised on its own; otherwise the assignment's vehicle list
            // is summarised.
            if (assignment.getVehicle() != null) {
                ((TextView)item.findViewById(R.id.tv_vehicle)).setText(Summary.buildVehicleSummary(assignment.getVehicle()));
            } else {
                ((TextView)item.findViewById(R.id.tv_vehicle)).setText(Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[0])));
            }

            ((TextView)item.findViewById(R.id.tv_loading_point)).setText(Summary.buildLocationSummary(getLocation(assignment.getTarget("LOADING_POINT").getLocationId())));
            ((TextView)item.findViewById(R.id.tv_delivery_point)).setText(Summary.buildLocationSummary(getLocation(assignment.getTarget("DELIVERY_POINT").getLocationId())));

            return item;
        }

        /**
         * A null id short-circuits, so the sparse array is never queried with null.
         */
        private Location getLocation(Long locationId) {
            return locationId != null ? locations.get(locationId) : null;
        }
    }

    class TourListAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder builds its action buttons while it is being created here.
            return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_tour, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Every bind, including the rebind of a recycled holder, starts a new asynchronous
            // load.
            holder.bind(tourList.get(position));

        }

        @Override
        public int getItemCount() {
            // Until the first emission there is no list, so nothing is shown.
            if (tourList == null) {
                return 0;
            }

            return tourList.size();
        }
    }

    private int getZoomForBoundingBox(BoundingBox bb, int width, int height) {
        // leave a margin around the path
        double zoom = tileSystem.getBoundingBoxZoom(bb, width - 200, height - 200);
        Log.i(TAG, "width x height: " + width + " x " + height);
        Log.i(TAG, "ZOOM: " + zoom);
        // Rounds the fractional zoom up to the integer the static map takes; for example, 13.2
        // becomes 14. The result is slightly closer than the fitted value, so the path can extend
        // into the margin.
        return (int)Math.ceil(zoom);
    }
}
