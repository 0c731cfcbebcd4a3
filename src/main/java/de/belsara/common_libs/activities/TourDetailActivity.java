/*
 * Shows one tour, chosen by an id passed in the launching intent, with dispatch controls (an
 * operator spinner, a rescue vehicle spinner, a clearance checkbox and a dispatch button) above
 * four tabs. onCreate hands the id to an activity-scoped TourViewModel. setupData loads operators
 * and rescue vehicles on the disk executor, then fills the spinners and starts observing the tour
 * on the main thread. bind maps the tour's ids to spinner positions, and dispatch maps the chosen
 * positions back to ids for the view model. The nested fragments, adapters and view holders share
 * that view model and query the database off the main thread, posting view updates back to it.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.fragments.FragmentFiles;
import de.belsara.common_libs.fragments.TourMapFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.models.TourStep;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.ReflectionUtils;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.viewmodel.TourViewModel;
import de.belsara.common_libs.views.TimelineView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Fields here are shared by the spinner listeners, bind and dispatch. Spinner position 0 is always
 * a fixed "none" entry, so position p (p > 0) refers to index p - 1 of operatorList or
 * rescueVehicleList.
 */
public class TourDetailActivity extends AppCompatActivity {

    /**
     * Intent extra key written by showTour and read in onCreate; both sides must use this
     * constant.
     */
    private static final String ARG_TOUR_ID = "tour_id";

    static final String TAG = "TourDetailActivity";

    private CargoApplication cargoApplication;

    private TourViewModel tourViewModel;
    /**
     * Read from the intent in onCreate, where a missing extra yields 0. It is then passed to the
     * view model and to the map and files tabs.
     */
    private Long tourId;
    /**
     * Latest tour delivered to bind. It is null until the first emission, and operatorChanged and
     * rescueVehicleChanged treat that state as "nothing changed".
     */
    private Tour tour;

    /**
     * Filled on the disk thread in setupData before setupSpinners is posted to the main thread, so
     * each main-thread reader sees loaded lists. Their order fixes the spinner positions.
     */
    private List<OperatorUser> operatorList;
    private List<RescueVehicle> rescueVehicleList;

    private TextView freeTourView;
    private MaterialCheckBox clearanceCheckbox;
    private MaterialButton dispatchButton;
    private AppCompatSpinner operatorSpinner;
    private AppCompatSpinner rescueVehicleSpinner;

    /**
     * Reveals the dispatch button when the user toggles clearance. bind detaches it while setting
     * the checkbox from the tour, so programmatic updates keep the button hidden.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> dispatchButton.setVisibility(View.VISIBLE);

    private Toolbar toolbar;

    /**
     * Stays false until setupSpinners finds the signed-in operator, that is, the entry whose id
     * equals cargoApplication.getOperatorId(), and copies its dispatcher flag.
     */
    private Boolean opIsDispatcher = false;

    /**
     * Entry point for other screens. Puts the id under ARG_TOUR_ID and starts this activity from
     * the given context.
     */
    public static void showTour(Context context, Long tourId) {
        Intent intent = new Intent(context, TourDetailActivity.class);
        intent.putExtra(ARG_TOUR_ID, tourId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // TabsPagerAdapter is an inner class, so its pages can read this activity's tourId and
        // opIsDispatcher when they are created.
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(tabsPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        operatorSpinner = findViewById(R.id.sp_operator);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // onItemSelected also fires when bind calls setSelection. operatorChanged compares
                // against the tour, so a selection that only mirrors the tour leaves the button
                // hidden, and only a real difference shows it.
                if (operatorChanged(i))
                    dispatchButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rescueVehicleSpinner = findViewById(R.id.sp_rescuevehicle);
        rescueVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as the operator spinner, compared against the tour's rescue vehicle
                // id.
                if (rescueVehicleChanged(i))
                    dispatchButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        freeTourView = findViewById(R.id.tv_free_tour);
        clearanceCheckbox = findViewById(R.id.cb_clearance);
        // The listener lambda reads dispatchButton when it fires, not when it is registered, so
        // the button field only has to be set before the first check change.
        clearanceCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        dispatchButton = findViewById(R.id.btn_dispatch);
        dispatchButton.setOnClickListener(v -> dispatch());

        Intent intent = getIntent();
        // getLongExtra returns the default 0 when the extra is absent. The value is autoboxed into
        // the Long field.
        tourId = intent.getLongExtra(ARG_TOUR_ID, 0);

        // Activity-scoped, so each nested fragment that asks via getActivity() receives this same
        // instance and its tour id.
        tourViewModel = ViewModelProviders.of(this).get(TourViewModel.class);
        tourViewModel.setTourId(tourId);
        // Called for its effect only; the returned value is not used here.
        tourViewModel.getTourStatusLogs();

        cargoApplication = (CargoApplication) getApplication();
        // Starts the asynchronous load. Spinners and tour binding only happen after it completes.
        setupData();
    }

    /**
     * Database reads run on the disk executor. The UI work is posted to the main thread
     * afterwards, which gives a fixed order: the lists are loaded, then the spinner adapters are
     * set, then the tour is observed. bind therefore always finds adapters with items at the
     * positions it selects. distinctUntilChanged skips an emission equal to the previous one, so
     * re-delivering an identical tour does not rerun bind, which would reset the user's pending
     * selections and hide the dispatch button.
     */
    private void setupData() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            operatorList = cargoApplication.getDatabase().operatorUserModel().loadAll();
            rescueVehicleList = cargoApplication.getDatabase().rescueVehicleModel().loadAll();

            cargoApplication.getAppExecutors().mainThread().execute(() -> {
                setupSpinners();

                LiveData<Tour> tourLiveData = Transformations.distinctUntilChanged(tourViewModel.tourLiveData);
                tourLiveData.observe(this, this::bind);
            });
        });
    }

    /**
     * Builds both spinner adapters with a fixed first entry at position 0, followed by one entry
     * per loaded item. Example: three operators give four entries, and the operator at list index
     * 1 appears at position 2. The same loop also sets opIsDispatcher for the signed-in operator.
     */
    private void setupSpinners() {
        List<String> operatorNames = new ArrayList<>();
        operatorNames.add("Kein Fahrer");
        for (OperatorUser operatorUser : operatorList) {
            operatorNames.add(Summary.buildOperatorSummary(operatorUser));
            if (operatorUser.getId().equals(cargoApplication.getOperatorId())) {
                opIsDispatcher = operatorUser.isDispatcher();
            }
        }
        ArrayAdapter<String> operatorArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, operatorNames);
        operatorArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(operatorArrayAdapter);

        List<String> vehicleNames = new ArrayList<>();
        vehicleNames.add("Kein Fahrzeug");
        for (RescueVehicle rescueVehicle : rescueVehicleList) {
            vehicleNames.add(rescueVehicle.getName());
        }
        ArrayAdapter<String> vehicleArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicleNames);
        vehicleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rescueVehicleSpinner.setAdapter(vehicleArrayAdapter);

        // For non-dispatchers all four dispatch controls are disabled, so the screen is read-only
        // for them.
        if (!opIsDispatcher) {
            operatorSpinner.setEnabled(false);
            rescueVehicleSpinner.setEnabled(false);
            clearanceCheckbox.setEnabled(false);
            dispatchButton.setEnabled(false);
        }
    }

    /**
     * Runs on the main thread for each distinct tour. Each id is turned into a spinner position by
     * a linear search. Example: operatorId 42 found at list index 2 gives position 3. A null id,
     * or an id not in the list, gives 0, the "none" entry.
     */
    private void bind(Tour tour) {
        this.tour = tour;

        // A null tour name clears the subtitle instead of leaving an older one.
        toolbar.setSubtitle(tour.getName() == null ? "" : tour.getName());

        Long operatorId = tour.getOperatorId();
        Long rescuevehicleId = tour.getRescuevehicleId();

        freeTourView.setVisibility(tour.getFree() ? View.VISIBLE : View.GONE);

        int operatorPosition = 0;
        if (operatorId != null) {
            for (int i = 0, to = operatorList.size(); i < to; i++) {
                OperatorUser operatorUser = operatorList.get(i);
                if (operatorId.equals(operatorUser.getId())) {
                    operatorPosition = i + 1;
                    break;
                }
            }
        }
        int rescueVehiclePosition = 0;
        if (rescuevehicleId != null) {
            for (int i = 0, to = rescueVehicleList.size(); i < to; i++) {
                RescueVehicle rescueVehicle = rescueVehicleList.get(i);
                if (rescuevehicleId.equals(rescueVehicle.getId())) {
                    rescueVehiclePosition = i + 1;
                    break;
                }
            }
        }
        // The false argument turns off the selection animation. The item-selected listeners may
        // still fire, but they see no change against the tour just stored.
        operatorSpinner.setSelection(operatorPosition, false);
        rescueVehicleSpinner.setSelection(rescueVehiclePosition, false);

        // Detaching first keeps setChecked from triggering checkedChangeListener and revealing the
        // button.
        clearanceCheckbox.setOnCheckedChangeListener(null);
        clearanceCheckbox.setChecked(tour.getClearance());
        clearanceCheckbox.setOnCheckedChangeListener(checkedChangeListener);

        // After binding, the controls mirror the tour, so there is nothing to dispatch until the
        // user changes something.
        dispatchButton.setVisibility(View.GONE);
    }

    /**
     * Inverse of the mapping in bind: position 0 sends a null id, and position p sends the id at
     * list index p - 1. Example: operator position 3 sends operatorList.get(2).getId(). The ids
     * and the checkbox state go to the view model together.
     */
    private void dispatch() {
        Long operatorId = null;
        Long rescueVehicleId = null;

        int operatorPosition = operatorSpinner.getSelectedItemPosition();
        if (operatorPosition != 0)
            operatorId = operatorList.get(operatorPosition - 1).getId();

        int rescueVehiclePosition = rescueVehicleSpinner.getSelectedItemPosition();
        if (rescueVehiclePosition != 0)
            rescueVehicleId = rescueVehicleList.get(rescueVehiclePosition - 1).getId();

        tourViewModel.dispatch(operatorId, rescueVehicleId, clearanceCheckbox.isChecked());
    }

    /**
     * True when the spinner position names a different operator from the tour's. Position 0 counts
     * as a change only if the tour has an operator. Example: with tour operator 7, position 0
     * gives true; with no tour operator, position 0 gives false and any other position gives true.
     */
    private boolean operatorChanged(int position) {
        if (tour == null) return false;

        if (position == 0) {
            return tour.getOperatorId() != null;
        }
        return !operatorList.get(position - 1).getId().equals(tour.getOperatorId());
    }

    /**
     * Same comparison as operatorChanged, applied to the rescue vehicle spinner and the tour's
     * rescue vehicle id.
     */
    private boolean rescueVehicleChanged(int position) {
        if (tour == null) return false;

        if (position == 0) {
            return tour.getRescuevehicleId() != null;
        }
        return !rescueVehicleList.get(position - 1).getId().equals(tour.getRescuevehicleId());
    }


    /**
     * First tab. It lists the tour's assignments from the shared view model in a RecyclerView
     * through TourAssignmentsAdapter.
     */
    public static class TourOverviewFragment extends Fragment {

        private TourViewModel viewModel;

        private RecyclerView assignmentsView;

        private TourAssignmentsAdapter adapter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // getActivity() scoping returns the activity's view model, so this tab sees the tour
            // id set in the activity's onCreate.
            viewModel = ViewModelProviders.of(getActivity()).get(TourViewModel.class);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tour_overview, container, false);

            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            assignmentsView = view.findViewById(R.id.rv_assignments);
            assignmentsView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new TourAssignmentsAdapter();
            assignmentsView.setAdapter(adapter);

            // Observers are bound to the view lifecycle, so they are removed when the page's view
            // is destroyed and added again when it is recreated. Each method reference resolves to
            // the bind overload that matches the LiveData's element type.
            viewModel.getTourLiveData().observe(getViewLifecycleOwner(), this::bind);
            viewModel.getAssignmentsLiveData().observe(getViewLifecycleOwner(), this::bind);
        }

        private void bind(Tour tour) {

        }

        private void bind(List<Assignment> assignments) {
            adapter.setAssignments(assignments);
        }

    }


    /**
     * Second tab. It builds a timeline of tour steps from two inputs, the tour and its status
     * logs, and hands both to TourStepAdapter.
     */
    public static class TourDetailsFragment extends Fragment {

        private TourViewModel viewModel;

        private RecyclerView tourStepsView;

        private TourStepAdapter adapter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            viewModel = ViewModelProviders.of(getActivity()).get(TourViewModel.class);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tour_details, container, false);

            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            tourStepsView = view.findViewById(R.id.rv_toursteps);
            tourStepsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new TourStepAdapter();
            tourStepsView.setAdapter(adapter);

            // Each observer pairs its new value with the other source's current value, so
            // whichever of the two arrives second produces the first adapter update. Later changes
            // to either one rebuild the list.
            viewModel.getTourLiveData().observe(getViewLifecycleOwner(), tour -> bind(tour, viewModel.tourStatusLogsLiveData.getValue()));
            viewModel.tourStatusLogsLiveData.observe(getViewLifecycleOwner(), tourStatusLogs -> bind(viewModel.tourLiveData.getValue(), tourStatusLogs));
        }

        /**
         * Both inputs are required. Until each source has a value, the call does nothing and the
         * list stays as it was.
         */
        private void bind(Tour tour, List<TourStatusLog> tourStatusLogs) {
            if (tour != null && tourStatusLogs != null) {
                adapter.setTour(tour, tourStatusLogs);
            }
        }

    }

    /**
     * Supplies the four pages and their titles. The position order in getItem must match
     * TAB_TITLES, whose length is the page count. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the visible page's fragment is resumed.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        @StringRes
        private final int[] TAB_TITLES = new int[]{
                R.string.overview,
                R.string.details,
                R.string.tour_map,
                R.string.files
        };
        private final Context mContext;

        public TabsPagerAdapter(Context context, FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mContext = context;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet.
         * Positions outside 0 to 3 would return null, but getCount limits requests to that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0: {
                    fragment = new TourOverviewFragment();
                    break;
                }
                case 1: {
                    fragment = new TourDetailsFragment();
                    break;
                }
                case 2: {
                    // tourId is read when the page is first created, and the created fragment is
                    // kept afterwards.
                    fragment = TourMapFragment.newInstance(tourId);
                    break;
                }
                case 3: {
                    // Passes opIsDispatcher as it is at creation time. Later changes made by
                    // setupSpinners do not reach a files fragment that already exists.
                    fragment = FragmentFiles.showForTour(tourId, opIsDispatcher);
                    break;
                }
            }

            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TAB_TITLES directly, so only positions below getCount are valid.
            return mContext.getResources().getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }

    /**
     * One assignment row. Vehicles and time constraints are written immediately. Location and
     * contractor names are queried on the disk executor and set when the results are posted back
     * to the main thread.
     */
    public static class AssignmentViewHolder extends RecyclerView.ViewHolder {

        private final CargoApplication cargoApplication;

        private final TextView vehicleView;
        private final TextView loadingPointView;
        private final TextView deliveryPointView;
        private final TextView contractorView;

        private final TextView targetDateView;
        private final TextView minTargetDateView;
        private final TextView maxTargetDateView;

        private final TextView endDateView;
        private final TextView minEndDateView;
        private final TextView maxEndDateView;

        public AssignmentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Used only for its executors and database, which the asynchronous loads below need.
            cargoApplication = (CargoApplication) itemView.getContext().getApplicationContext();

            vehicleView = itemView.findViewById(R.id.tv_vehicle);
            loadingPointView = itemView.findViewById(R.id.tv_loading_point);
            deliveryPointView = itemView.findViewById(R.id.tv_delivery_point);
            contractorView = itemView.findViewById(R.id.tv_contractor);
            targetDateView = itemView.findViewById(R.id.tv_target_date);
            minTargetDateView = itemView.findViewById(R.id.tv_min_target_date);
            maxTargetDateView = itemView.findViewById(R.id.tv_max_target_date);

            endDateView = itemView.findViewById(R.id.tv_end_date);
            minEndDateView = itemView.findViewById(R.id.tv_min_end_date);
            maxEndDateView = itemView.findViewById(R.id.tv_max_end_date);
        }

        /**
         * With no single vehicle, every vehicle in getVehicles() is summarized, one per line.
         * Example: three vehicles give "A\nB\nC".
         */
        public void bind(Assignment assignment) {
            if (assignment.getVehicle() == null) {
                StringBuilder stringBuilder = new StringBuilder();
                List<Vehicle> vehicles = assignment.getVehicles();
                for (Vehicle vehicle : vehicles) {
                    stringBuilder.append(Summary.buildVehicleSummary(vehicle));
                    // Compares by reference with the last element, so no newline follows the final
                    // vehicle.
                    if (vehicles.get(vehicles.size() - 1) != vehicle) {
                        stringBuilder.append("\n");
                    }
                }
                vehicleView.setText(stringBuilder.toString());
            } else {
                vehicleView.setText(Summary.buildVehicleSummary(assignment.getVehicle()));
            }

            TimeConstraints timeConstraints = assignment.getTimeConstraints();
            // All date views are cleared first, so a recycled holder does not keep the previous
            // row's dates. Only dates that are present are then written.
            targetDateView.setText("");
            minTargetDateView.setText("");
            maxTargetDateView.setText("");
            endDateView.setText("");
            minEndDateView.setText("");
            maxEndDateView.setText("");
            if (timeConstraints != null) {
                if (timeConstraints.getTargetDate() != null)
                    targetDateView.setText(Formatters.format(timeConstraints.getTargetDate(), "dd.MM HH:mm"));
                if (timeConstraints.getMinTargetDate() != null)
                    minTargetDateView.setText(Formatters.format(timeConstraints.getMinTargetDate(), "dd.MM HH:mm"));
                if (timeConstraints.getMaxTargetDate() != null)
                    maxTargetDateView.setText(Formatters.format(timeConstraints.getMaxTargetDate(), "dd.MM HH:mm"));

                if (timeConstraints.getEndDate() != null)
                    endDateView.setText(Formatters.format(timeConstraints.getEndDate(), "dd.MM HH:mm"));
                if (timeConstraints.getMinEndDate() != null)
                    minEndDateView.setText(Formatters.format(timeConstraints.getMinEndDate(), "dd.MM HH:mm"));
                if (timeConstraints.getMaxEndDate() != null)
                    maxEndDateView.setText(Formatters.format(timeConstraints.getMaxEndDate(), "dd.MM HH:mm"));
            }

            // Starts one lookup per target. Each lookup writes only the view matching its type, so
            // targets of other types change nothing, and with two targets of the same type the one
            // posted last wins.
            List<Target> targets = assignment.getTargets();
            for (Target target : targets) {
                loadLocation(target.getLocationId(), target.getType());
            }

            // A null contractor id is handled inside loadContractor without a database query.
            loadContractor(assignment.getContractorId());
        }

        /**
         * Runs the query on the disk executor, then sets the loading or delivery view on the main
         * thread from the string type. The location may be whatever find returned, including null,
         * and that value goes straight to buildLocationSummary.
         */
        private void loadLocation(Long locationId, String type) {
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                Location location = cargoApplication.getDatabase().locationModel().find(locationId);

                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    if (type.equals("LOADING_POINT"))
                        loadingPointView.setText(Summary.buildLocationSummary(location));
                    if (type.equals("DELIVERY_POINT"))
                        deliveryPointView.setText(Summary.buildLocationSummary(location));
                });
            });
        }

        /**
         * Clears the view at once for a null id. Otherwise the view is filled after the query, and
         * cleared if no contractor was found.
         */
        private void loadContractor(Long contractorId) {
            if (contractorId == null) {
                contractorView.setText("");
                return;
            }

            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                Contractor contractor = cargoApplication.getDatabase().contractorModel().find(contractorId);

                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    if (contractor == null) {
                        contractorView.setText("");
                        return;
                    }
                    contractorView.setText(contractor.getName());
                });
            });
        }

    }

    /**
     * Shows the current assignment list. A null list, the state before the first setAssignments,
     * counts as zero rows.
     */
    public static class TourAssignmentsAdapter extends RecyclerView.Adapter<AssignmentViewHolder> {

        private List<Assignment> assignments;

        public void setAssignments(List<Assignment> assignments) {
            this.assignments = assignments;
            // Redraws every row with no diffing, so each update rebinds all rows and restarts
            // their asynchronous loads.
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AssignmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_assignment, parent, false);

            return new AssignmentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AssignmentViewHolder holder, int position) {
            Assignment assignment = assignments.get(position);
            holder.bind(assignment);
        }

        @Override
        public int getItemCount() {
            if (assignments == null) return 0;
            return assignments.size();
        }
    }

    /**
     * Callback for a row's revert button. It receives the status log of that row.
     */
    public interface TourStatusSelectListener {

        void onStatusSelect(TourStatusLog statusLog);

    }

    /**
     * Holds the timeline rows built by setTour and updates them through DiffUtil. tour is kept so
     * each row can reach the tour's data when bound.
     */
    public static class TourStepAdapter extends RecyclerView.Adapter<TourStepViewHolder> {

        private Tour tour;
        private List<TourStatusStepContainer> list;

        private TourStatusSelectListener listener;

        /**
         * First adds one row per status log, in log order and including deleted logs, each paired
         * with the step found by the log's step id. A non-free tour then adds, without logs, every
         * step whose index is greater than the current step's. Example: step indexes 0 to 3,
         * current index 1, logs for 0 and 1 give rows log0, log1, step2, step3. A free tour
         * instead adds each step that has no non-deleted log. Example: steps A, B, C with an
         * active log for A and a deleted log for B give rows logA, logB, B, C.
         */
        public void setTour(Tour tour, List<TourStatusLog> tourStatusLogs) {
            List<TourStatusStepContainer> newList = new ArrayList<>();
            if (tourStatusLogs != null) {
                for (TourStatusLog tourStatusLog : tourStatusLogs) {
                    // go through all logs
                    newList.add(new TourStatusStepContainer(tour.getStep(tourStatusLog.getStepId()), tourStatusLog));
                }
            }

            TourStep currentTourStep = tour.getCurrentTourStep();
            // When the tour is not free and has no current step, only the log rows are shown.
            if (!tour.getFree()) {
                // add the steps after the current step
                if (currentTourStep != null) {
                    List<TourStep> tourSteps = tour.getSteps();
                    for (TourStep tourStep : tourSteps) {
                        if (currentTourStep.getIndex() < tourStep.getIndex()) {
                            // still to be reached, add it to the list but without a connected log
                            newList.add(new TourStatusStepContainer(tourStep, null));
                        }
                    }
                }
            } else {
                // go from the first step to the last step and thus from top to bottom in list view
                if (tourStatusLogs != null) {
                    // go through all steps
                    List<TourStep> tourSteps = tour.getSteps();
                    for (TourStep tourStep : tourSteps) {
                        TourStatusLog connectedLog = null;
                        // Deleted logs are skipped here, so a step whose only logs are deleted is
                        // still listed as remaining. Only whether some match exists matters, not
                        // which one.
                        for (TourStatusLog tourStatusLog : tourStatusLogs) {
                            if (!tourStatusLog.getDeleted()) {
                                if (tourStatusLog.getStepId().equals(tourStep.getId())) {
                                    // log with same id found
                                    connectedLog = tourStatusLog;
                                }
                            }
                        }
                        if (connectedLog == null) {
                            // nothing found, is remaining
                            newList.add(new TourStatusStepContainer(tourStep, null));
                        }
                    }
                }
            }

            // tour and list are both replaced before dispatchUpdatesTo, so the RecyclerView sees
            // the new size and the new rows when it processes the notifications.
            this.tour = tour;

            // On the first call this.list is null, and DiffCallback reports the old size as 0, so
            // every row arrives as an insertion.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.list, newList));
            this.list = newList;
            diffResult.dispatchUpdatesTo(this);
        }


        @NonNull
        @Override
        public TourStepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_step, parent, false);

            return new TourStepViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull TourStepViewHolder holder, int position) {
            TourStatusStepContainer tourStatusStepContainer = list.get(position);
            holder.bind(tour, tourStatusStepContainer, listener);
        }

        /**
         * The type comes from TimelineView and depends on the position and the current item count.
         * It is passed to each view holder's constructor for coloring the timeline lines, so
         * growing or shrinking the list can change a row's type.
         */
        @Override
        public int getItemViewType(int position) {
            return TimelineView.getTimeLineViewType(position, getItemCount(), false);
        }

        @Override
        public int getItemCount() {
            if (list == null) return 0;
            return list.size();
        }

        /**
         * Until a listener is set, every row hides its revert button.
         */
        public void setListener(TourStatusSelectListener listener) {
            this.listener = listener;
        }

    }

    /**
     * Row identity and content rules for DiffUtil. Two rows are the same item when both the step
     * id and the log id match, and a null on both sides counts as a match. Contents match when
     * ReflectionUtils finds no differences between the steps and none between the logs, with the
     * log's "confirmed" field left out.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private Set<String> ignoredLogFields;

        private List<TourStatusStepContainer> oldList;
        private List<TourStatusStepContainer> newList;

        public DiffCallback(List<TourStatusStepContainer> oldList, List<TourStatusStepContainer> newList) {
            this.oldList = oldList;
            this.newList = newList;
            this.ignoredLogFields = new HashSet<>();
            // A log that differs only in this field counts as unchanged, so its row is not
            // rebound.
            this.ignoredLogFields.add("confirmed");
        }

        @Override
        public int getOldListSize() {
            if (oldList == null) return 0;
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            if (newList == null) return 0;
            return newList.size();
        }

        /**
         * Example: an old row for step 5 with no log and a new row for step 5 with log 9 are
         * different items, so DiffUtil removes one and inserts the other rather than updating the
         * row in place.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            TourStatusStepContainer oldContainer = oldList.get(oldItemPosition);
            TourStatusStepContainer newContainer = newList.get(newItemPosition);
            return areStepsSame(oldContainer.step, newContainer.step) && areLogsSame(oldContainer.statusLog, newContainer.statusLog);
        }

        /**
         * A log on only one side is never the same item. With logs on both sides, only the ids are
         * compared.
         */
        private boolean areLogsSame(TourStatusLog oldLog, TourStatusLog newLog) {
            if (oldLog == null && newLog == null) return true;
            if (oldLog == null) return false;
            if (newLog == null) return false;

            return Objects.equals(oldLog.getId(), newLog.getId());
        }

        /**
         * Same null rules as areLogsSame, comparing step ids.
         */
        private boolean areStepsSame(TourStep oldStep, TourStep newStep) {
            if (oldStep == null && newStep == null) return true;
            if (oldStep == null) return false;
            if (newStep == null) return false;

            return Objects.equals(oldStep.getId(), newStep.getId());
        }

        /**
         * Only called for pairs that areItemsTheSame accepted. Both halves must show no
         * differences for the row to stay as it is.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            TourStatusStepContainer oldContainer = oldList.get(oldItemPosition);
            TourStatusStepContainer newContainer = newList.get(newItemPosition);
            return areStepContentsSame(oldContainer.step, newContainer.step) && areLogContentsSame(oldContainer.statusLog, newContainer.statusLog);

        }

        /**
         * An empty difference set from ReflectionUtils means the steps are treated as equal in
         * content.
         */
        private boolean areStepContentsSame(TourStep oldStep, TourStep newStep) {
            if (oldStep == null && newStep == null) return true;
            if (oldStep == null) return false;
            if (newStep == null) return false;

            return ReflectionUtils.getDifferences(oldStep, newStep).isEmpty();
        }

        /**
         * Same as areStepContentsSame, except that fields named in ignoredLogFields are passed in
         * and left out of the comparison.
         */
        private boolean areLogContentsSame(TourStatusLog oldLog, TourStatusLog newLog) {
            if (oldLog == null && newLog == null) return true;
            if (oldLog == null) return false;
            if (newLog == null) return false;

            return ReflectionUtils.getDifferences(oldLog, newLog, ignoredLogFields).isEmpty();
        }

    }

    /**
     * One timeline row. statusLog is null for steps still to be reached, and that null selects the
     * pending marker and hides the revert button.
     */
    public static class TourStatusStepContainer {
        public TourStep step;
        public TourStatusLog statusLog;

        public TourStatusStepContainer(TourStep step, TourStatusLog statusLog) {
            this.step = step;
            this.statusLog = statusLog;
        }
    }

    /**
     * One timeline row view. The three colors are resolved once per holder, and viewType is fixed
     * at creation for the timeline line drawing.
     */
    public static class TourStepViewHolder extends RecyclerView.ViewHolder {

        private final CargoApplication cargoApplication;
        private final TimelineView timelineView;
        private final TextView stepView;
        private final TextView statusTimeView;
        private final TextView locationView;
        private final TextView vehicleView;
        private final MaterialButton logRevertButton;
        private final int viewType;

        private int primaryColor;
        private int colorOk;
        private int colorDeleted;
        private Context context;


        public TourStepViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            context = itemView.getContext();
            primaryColor = context.getResources().getColor(R.color.color_primary);
            colorOk = context.getResources().getColor(R.color.green);
            colorDeleted = context.getResources().getColor(R.color.red);
            this.viewType = viewType;
            cargoApplication = (CargoApplication) itemView.getContext().getApplicationContext();

            stepView = itemView.findViewById(R.id.tv_step);
            statusTimeView = itemView.findViewById(R.id.tv_status_time);
            locationView = itemView.findViewById(R.id.tv_location);
            vehicleView = itemView.findViewById(R.id.tv_vehicle);
            timelineView = itemView.findViewById(R.id.timeline);
            logRevertButton = itemView.findViewById(R.id.btn_revert_status);
        }

        /**
         * On the disk executor this loads the step's assignments (skipping ids that find does not
         * return), searches their targets for the step's target id and loads that target's
         * location, and finds the user who wrote the log. On the main thread it then sets the time
         * text, revert button, timeline marker and colors, location icon tint, and the vehicle and
         * location texts.
         */
        public void bind(Tour tour, TourStatusStepContainer container, TourStatusSelectListener listener) {
            TourStep tourStep = container.step;
            TourStatusLog tourStatusLog = container.statusLog;

            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                List<Assignment> assignments = new ArrayList<>();

                // The guard checks both the tour's and the step's assignment ids, and the loop
                // iterates over the step's ids.
                if (tour.getAssignmentIds() != null && tourStep.getAssignmentIds() != null) {
                    for (Long assignmentId : tourStep.getAssignmentIds()) {
                        Assignment assignment = cargoApplication.getDatabase().assignmentModel().find(assignmentId);
                        if (assignment != null) assignments.add(assignment);
                    }
                }
                // Both stay null when the step has no target id or no loaded assignment holds the
                // target. A null location is still passed on to buildLocationSummary.
                Target target = null;
                Location location = null;

                if (tourStep.getTargetId() != null) {
                    // there is a target, search it in the assignments
                    for (Assignment assignment : assignments) {
                        List<Target> targets = assignment.getTargets();
                        for (Target t : targets) {
                            if (tourStep.getTargetId().equals(t.getId())) {
                                // correct target found
                                target = t;
                                location = cargoApplication.getDatabase().locationModel().find(t.getLocationId());
                                break;
                            }
                        }
                    }
                }

                OperatorUser operatorUser = null;
                // The author lookup uses the log's user id, not an operator id.
                if (tourStatusLog != null) operatorUser = cargoApplication.getDatabase().operatorUserModel().findByUserId(tourStatusLog.getUserId());

                // Effectively final copies are needed because the lambda below cannot capture
                // target, location or operatorUser, which are reassigned above.
                OperatorUser statusUser = operatorUser;
                Target foundTarget = target;
                Location foundLocation = location;
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    // A row without a log has no time and cannot be reverted.
                    if (tourStatusLog == null) {
                        this.statusTimeView.setText("");
                        logRevertButton.setVisibility(View.GONE);
                    } else {
                        // Revert is offered only for logs that are not deleted and only when a
                        // listener exists. The click hands this row's log to the listener.
                        if (listener != null && !tourStatusLog.getDeleted()) {
                            logRevertButton.setVisibility(View.VISIBLE);
                            logRevertButton.setOnClickListener(v -> {
                                listener.onStatusSelect(tourStatusLog);
                            });
                        } else {
                            logRevertButton.setVisibility(View.GONE);
                        }

                        if (statusUser != null) {
                            // Produces "name|dd.MM HH:mm". Without a known author, only the time
                            // is shown.
                            this.statusTimeView.setText(statusUser.getUser().getDisplayName() + "|" + Formatters.format(tourStatusLog.getTimestamp(), "dd.MM HH:mm"));
                        } else {
                            this.statusTimeView.setText(Formatters.format(tourStatusLog.getTimestamp(), "dd.MM HH:mm"));
                        }
                    }
                    this.stepView.setText(tourStep.getAction());

                    Drawable drawable;
                    int color;
                    // Marker and line color follow the log state: no log uses timeline_marker with
                    // primaryColor, a deleted log uses the cancel icon with colorDeleted, and any
                    // other log uses the check icon with colorOk.
                    if (container.statusLog == null) {
                        // no status log connected
                        drawable = context.getDrawable(R.drawable.timeline_marker);
                        color = primaryColor;
                    } else {
                        if (container.statusLog.getDeleted()) {
                            drawable = context.getDrawable(R.drawable.ic_cancel_24px);
                            color = colorDeleted;
                        } else {
                            drawable = context.getDrawable(R.drawable.ic_baseline_check_24px);
                            color = colorOk;
                        }
                    }
                    timelineView.setMarker(drawable);
                    timelineView.setMarkerColor(color);
                    timelineView.setStartLineColor(color, viewType);
                    timelineView.setEndLineColor(color, viewType);

                    // Tints every compound drawable of the location text: green for a
                    // DELIVERY_POINT target, red for any other type. Without a found target the
                    // tint is left unchanged.
                    if (foundTarget != null) {
                        for (Drawable tv : locationView.getCompoundDrawables()) {
                            if (tv != null) {
                                tv.setColorFilter(new PorterDuffColorFilter(TargetType.DELIVERY_POINT.toString().equals(foundTarget.getType()) ? Color.GREEN : Color.RED, PorterDuff.Mode.SRC_IN));
                            }
                        }
                    }

                    bind(assignments, foundLocation);
                });
            });
        }

        /**
         * Within one assignment's vehicle list, entries are separated by a blank line, and a
         * single-vehicle assignment is followed by one unless it is last. indexOf finds the first
         * equal element, which decides where separators go. An empty assignment list shows the
         * fixed text instead of an empty string.
         */
        public void bind(List<Assignment> assignments, Location location) {
            locationView.setText(Summary.buildLocationSummary(location));

            StringBuilder stringBuilder = new StringBuilder();
            for (Assignment assignment : assignments) {
                if (assignment.getVehicle() != null) {
                    stringBuilder.append(Summary.buildVehicleSummary(assignment.getVehicle()));
                    if (assignments.indexOf(assignment) != assignments.size() - 1) stringBuilder.append("\n\n");
                } else {
                    List<Vehicle> vehicles = assignment.getVehicles();
                    for (Vehicle vehicle : vehicles) {
                        stringBuilder.append(Summary.buildVehicleSummary(vehicle));
                        if (vehicles.indexOf(vehicle) != vehicles.size() - 1) stringBuilder.append("\n\n");
                    }
                }
            }

            if (assignments.size() == 0) {
                vehicleView.setText("Ohne Fahrzeug");
            } else {
                vehicleView.setText(stringBuilder.toString());
            }
        }

    }

}
