/*
 * Shows the locally stored orders as a RecyclerView list that the user can filter, switch between
 * a detailed and a compact row layout, and act on. The bottom-navigation filter picks which order
 * LiveData the fragment observes, and each emitted list is narrowed again in memory by branch,
 * order type and operator before OrderListAdapter diffs it against the rows on screen. ViewHolder
 * fills each row and looks up operator, rescue vehicle, location and workflow status on the disk
 * executor, then posts the results to the main thread. View type, filter, branch and order-type
 * choices and the own-orders flag are written to preferences on pause and read back on resume. The
 * host activity supplies the per-order actions and handles them through OrderListInteractions.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.ActivityNewOrder;
import de.belsara.common_libs.activities.MainBaseActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.OrderDao;
import de.belsara.common_libs.geo.GeoFabrik;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.models.enums.InterruptedType;
import de.belsara.common_libs.models.enums.OrderType;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.OrderUtils;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.views.OrderStatusView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class OrderListFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener, Observer<List<OrderComplete>> {
    /**
     * Log tag for the errors this fragment logs from background work and JSON handling.
     */
    private static final String TAG = "OrderListFragment";

    /**
     * Preference keys for the state saved in savePreferences and restored in loadPreferences;
     * KEY_ONLY_OWN is also written straight from the checkbox listener.
     */
    private static final String KEY_VIEW_TYPE = "OrderListFragment.key_view_type";
    private static final String KEY_FILTER_ID = "OrderListFragment.key_filter_id";
    private static final String KEY_BRANCHES = "OrderListFragment.key_branches";
    private static final String KEY_ORDER_TYPES = "OrderListFragment.key_order_types";
    private static final String KEY_SORT_FIELD = "OrderListFragment.key_sort_field";
    private static final String KEY_ONLY_OWN = "OrderListFragment.key_only_own";

    /**
     * Shared Glide options for the static map images in detailed rows: the map icon shows while
     * loading, the broken-image icon on failure, and results are kept in Glide's disk cache.
     */
    private final RequestOptions glideOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_map_128px)
            .error(R.drawable.ic_broken_image_24px)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);

    /**
     * Zoom level passed with each static map request in loadMapView.
     */
    final private int zoomLevel = 16;

    // Data
    private OrderListAdapter adapter;
    /**
     * The order query currently observed; setFilter replaces it whenever the bottom-navigation
     * filter changes, and updateList re-filters its last value.
     */
    private LiveData<List<OrderComplete>> liveData;
    private OrderDao orderDao;
    private CargoApplication cargoApplication;
    /**
     * Current operator, loaded on the disk executor in initData; while it is still null, setupView
     * does nothing and addActions builds no bottom menu.
     */
    private OperatorUser operatorUser;
    /**
     * All branches from the database, loaded in initData; null until that load finishes, which
     * hasBranch and getBranch treat specially.
     */
    private List<Branch> branches;

    /**
     * Branch ids and order-type strings chosen in the settings panel; an empty set means that
     * filter is off in isOrderInFilter.
     */
    final private Set<Long> selectedBranches = new HashSet<>();
    final private Set<String> selectedOrderTypes = new HashSet<>();

    // Views
    private MenuItem settingsMenuitem;
    /**
     * Toolbar items captured in onCreateOptionsMenu; they stay null until the menu is built, so
     * setupView and setViewType check them first.
     */
    private MenuItem displayMenuitem;
    private MenuItem addOrderMenuitem;

    // Settings view
    private View settingsView;
    private TextView branchView;
    private TextView orderTypesView;
    /**
     * When true, isOrderInFilter drops orders assigned to a different operator; kept in step with
     * onlyOwnOrdersCheckBox.
     */
    private Boolean onlyOwnOrders = true;
    private CheckBox onlyOwnOrdersCheckBox;

    // Listener
    private OrderListInteractions interactions;

    /**
     * Menu id of the selected bottom-navigation filter; 0 until a filter has been chosen or
     * restored, and addActions skips the reselect in that case.
     */
    private int filter;

    /**
     * One action the host offers for an order: id is handed back through onAction, and labelId is
     * the string resource shown on the action button and popup-menu entry.
     */
    public static class OrderItemAction{
        public OrderItemAction (String id, @StringRes int labelId){
            this.id = id;
            this.labelId = labelId;
        }
        @StringRes
        public int labelId;
        public String id;
    }

    /**
     * Contract with the host activity, which onAttach casts to this type; getActions supplies the
     * buttons and popup entries, and onAction receives the chosen action id with its order.
     */
    public interface OrderListInteractions {
        void onAction(String action, Order order);
        List<OrderItemAction> getActions();
    }

    /**
     * Gets the application and the order DAO before any view exists; setHasOptionsMenu makes the
     * framework call onCreateOptionsMenu so the toolbar items can be captured.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getActivity().getApplication();
        orderDao = cargoApplication.getDatabase().orderModel();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list2, container, false);
    }

    /**
     * Wires the list, the settings panel and its controls, then starts the data load; initData
     * runs last because it reads views and the adapter created here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new OrderListAdapter();
        recyclerView.setAdapter(adapter);
        // The scroll-change listener only exists on API 23 and later; scrolling the list then
        // closes the settings panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener((view12, i, i1, i2, i3) -> settingsView.setVisibility(View.GONE));
        }

        settingsView = view.findViewById(R.id.settings);
        branchView = view.findViewById(R.id.branches);
        branchView.setOnClickListener(view1 -> showBranchSelectDlg());
        orderTypesView = view.findViewById(R.id.order_types);
        orderTypesView.setOnClickListener(view1 -> showOrderTypeSelectDlg());
        onlyOwnOrdersCheckBox = view.findViewById(R.id.cb_only_own);
        // Toggling the box updates the field, writes the preference at once and re-filters the
        // current list without a new query.
        onlyOwnOrdersCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onlyOwnOrders = isChecked;
            cargoApplication.setPreference(KEY_ONLY_OWN, isChecked);
            updateList();
        });
        initData();
    }

    /**
     * The bottom menu belongs to the activity, so it is cleared while this fragment is not in
     * front, and the user's choices are saved at the same time.
     */
    @Override
    public void onPause() {
        super.onPause();
        removeActions();
        savePreferences();
    }

    /**
     * Rebuilds the bottom menu and restores the saved choices each time the fragment comes back to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        addActions();
        loadPreferences();
    }

    /**
     * The toolbar items only exist from here on, so the view-type icon is synced to the adapter
     * and setupView is run again; it may already have been called from initData, when it returned
     * early because the items were still null.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_order_list2, menu);

        displayMenuitem = menu.findItem(R.id.select_view_type);
        settingsMenuitem = menu.findItem(R.id.settings);
        addOrderMenuitem = menu.findItem(R.id.add_order);
        if (Objects.equals(adapter.viewType, OrderListAdapter.VIEWTYPE_DETAILED)) {
            displayMenuitem.setIcon(R.drawable.ic_view_agenda_24px);
        } else {
            displayMenuitem.setIcon(R.drawable.ic_view_headline_24px);
        }
        setupView();
    }

    /**
     * Each handled item returns true so the activity does not process it as well; unknown ids go
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.select_view_type) {
            toggleViewType();
            return true;
        }
        // The settings item acts as a toggle: its checked state follows whether the panel is
        // visible.
        if (item.getItemId() == R.id.settings) {
            if (settingsView.getVisibility() == View.GONE) {
                settingsView.setVisibility(View.VISIBLE);
                item.setChecked(true);
            } else {
                settingsView.setVisibility(View.GONE);
                item.setChecked(false);
            }
            return true;
        }
        if (item.getItemId() == R.id.add_order) {
            addOrder();
            return true;
        }
        // Requests a fresh order download on the network executor; failures are only logged and
        // the list stays as it was.
        if (item.getItemId() == R.id.reload_orders) {
            final CargoApplication application = (CargoApplication) getActivity().getApplication();
            application.getAppExecutors().networkIO().execute(() -> {
                try {
                    application.getDataStore().updateOrders(cargoApplication.getDatabase());
                } catch (IOException e) {
                    Log.e(TAG, "Error updating Orders");
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The host context must implement OrderListInteractions; otherwise the cast throws a
     * ClassCastException as soon as the fragment attaches.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        interactions = (OrderListInteractions) context;
    }

    /**
     * Two loads run here: the hidden-order count is observed for the badge on the hidden filter
     * item, and branches and the operator are read on the disk executor before setupView runs on
     * the main thread.
     */
    private void initData() {
        cargoApplication.getDatabase().orderModel().getHiddenCountAsync().observe(getViewLifecycleOwner(), integer -> {
            MainBaseActivity activity = (MainBaseActivity) getActivity();
            if (activity != null) {
                activity.getBottomNavigationView()
                        .getOrCreateBadge(R.id.filter_hidden).setNumber(integer);
            }
        });
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            branches = cargoApplication.getDatabase().branchModel().loadAll();
            operatorUser = cargoApplication.getDatabase().operatorUserModel().find(cargoApplication.getOperatorId());

            cargoApplication.getAppExecutors().mainThread().execute(this::setupView);
        });
    }

    /**
     * Applies the operator's role to the toolbar, the bottom menu and the adapter. It is reached
     * both from onCreateOptionsMenu and after initData's background load, and returns until both
     * the operator and the menu items exist, so whichever call comes second does the work.
     */
    private void setupView() {
        if (operatorUser == null || settingsMenuitem == null || addOrderMenuitem == null) {
            return;
        }
        if (operatorUser.isDispatcher()) {
            settingsMenuitem.setVisible(true);
            addOrderMenuitem.setVisible(true);
            addActions();
        } else {
            selectedBranches.clear();
            onlyOwnOrders = false;
            settingsMenuitem.setVisible(false);
            addOrderMenuitem.setVisible(cargoApplication.hasFeature("DRIVER_OWN_ORDER"));
            removeActions();
            setFilter(filter = R.id.filter_all);
        }
        // The adapter reads this flag in onBindViewHolder to show or hide the hide button on each
        // row.
        adapter.isDispatcher=operatorUser.isDispatcher();
    }

    /**
     * Switches to the other of the two layouts; any value other than detailed counts as compact.
     */
    private void toggleViewType() {
        if (Objects.equals(adapter.viewType, OrderListAdapter.VIEWTYPE_DETAILED)) {
            setViewType(OrderListAdapter.VIEWTYPE_COMPACT);
        } else {
            setViewType(OrderListAdapter.VIEWTYPE_DETAILED);
        }
    }

    /**
     * Updates the toolbar icon, when the menu exists, and the adapter, which rebinds every row
     * only when the type actually changes.
     */
    private void setViewType(final String viewType) {
        if (Objects.equals(viewType, OrderListAdapter.VIEWTYPE_DETAILED)) {
            if (displayMenuitem != null) displayMenuitem.setIcon(R.drawable.ic_view_agenda_24px);
            adapter.setViewType(OrderListAdapter.VIEWTYPE_DETAILED);
        } else {
            if (displayMenuitem != null) displayMenuitem.setIcon(R.drawable.ic_view_headline_24px);
            adapter.setViewType(OrderListAdapter.VIEWTYPE_COMPACT);
        }
    }

    /**
     * Swaps the observed query for the chosen filter id. The old observers are removed first so
     * emissions from the previous query no longer reach onChanged, then the new LiveData is
     * observed with the view lifecycle. An id matching none of the four branches leaves liveData
     * as it was and observes it again.
     */
    private void setFilter(final int filter) {
        if (liveData != null && liveData.hasObservers()) {
            liveData.removeObservers(getViewLifecycleOwner());
        }
        if (filter == R.id.filter_all) {
            liveData = orderDao.loadAllCompleteAsync();
        }
        if (filter == R.id.filter_not_dispatched) {
            liveData = orderDao.loadAllCompleteUndispatchedAsync();
        }
        if (filter == R.id.filter_active) {
            liveData = orderDao.loadAllCompleteActiveAsync();
        }
        if(filter == R.id.filter_hidden){
            liveData = orderDao.loadAllCompleteHiddenAsync();
        }

        liveData.observe(getViewLifecycleOwner(), this);
    }

    /**
     * Builds the bottom filter menu for dispatchers only and reselects the current filter, if one
     * has been set, so the highlighted item matches the observed query.
     */
    private void addActions() {
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        if (activity == null) {
            throw new RuntimeException("Activity existiert nicht!");
        }
        if (operatorUser != null && operatorUser.isDispatcher()) {
            activity.initBottomMenu(R.menu.fragment_order_list_bottom, this);
            if (filter != 0) setSelectBottomNavigationItem(filter);
        }
    }

    /**
     * Returns quietly without an activity, which can happen while the fragment is detaching.
     */
    private void removeActions() {
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.clearBottomMenu();
    }

    /**
     * Writes view type and filter id directly and both sets as JSON arrays; for example the branch
     * set {3, 7} is stored as "[3,7]" or "[7,3]", since a HashSet has no fixed order. A JSON error
     * only skips that one key.
     */
    private void savePreferences() {
        final CargoApplication context = (CargoApplication) getActivity().getApplicationContext();
        context.setPreference(KEY_VIEW_TYPE, adapter.viewType);
        context.setPreference(KEY_FILTER_ID, filter);

        try {
            context.setPreference(KEY_BRANCHES, Backend.getObjectMapper().writeValueAsString(selectedBranches));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }

        try {
            context.setPreference(KEY_ORDER_TYPES, Backend.getObjectMapper().writeValueAsString(selectedOrderTypes));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }
    }

    /**
     * Restores the saved state in the order the UI needs it: layout first, then the filter and its
     * bottom item, then the branch and type sets, which each refresh the label and re-filter, and
     * last the own-orders flag.
     */
    private void loadPreferences() {
        setViewType(cargoApplication.getStringPreference(KEY_VIEW_TYPE, OrderListAdapter.VIEWTYPE_DETAILED));
        int id = cargoApplication.getIntPreference(KEY_FILTER_ID, R.id.filter_all);
        // A stored 0 means no filter was ever selected, so it falls back to the full list.
        if (id == 0) {
            id = R.id.filter_all;
        }
        filter = id;
        setSelectBottomNavigationItem(id);

        // Only ids that still name a known branch are kept; while branches are not loaded yet,
        // hasBranch accepts every id, so nothing is lost when this runs before initData finishes.
        String branchesJson = cargoApplication.getStringPreference(KEY_BRANCHES, "[]");
        try {
            List<Long> branches = Backend.getObjectMapper().readValue(branchesJson, new TypeReference<List<Long>>() {});
            selectedBranches.clear();
            for(Long id_branch : branches){
                if(hasBranch(id_branch)) {
                    selectedBranches.add(id_branch);
                }
            }
            updateBranches();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        String typesJson = cargoApplication.getStringPreference(KEY_ORDER_TYPES, "[]");
        try {
            // Order types are restored as stored, without checking them against the current
            // OrderType list.
            List<String> types = Backend.getObjectMapper().readValue(typesJson, new TypeReference<List<String>>() {});
            selectedOrderTypes.clear();
            for(String type : types){
                    selectedOrderTypes.add(type);
            }
            updateOrderTypes();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        // The default for the own-orders flag depends on the application id when nothing has been
        // stored yet.
        final Boolean ownOnlyValue = cargoApplication.getBooleanPreference(KEY_ONLY_OWN, Objects.equals(cargoApplication.getAppId(), "CargoApp"));
        // The field follows the stored value even when the box already shows it.
        onlyOwnOrders = ownOnlyValue;
        // setChecked fires the checkbox listener only when the shown state changes, which then
        // also stores the value again and refreshes the list.
        onlyOwnOrdersCheckBox.setChecked(ownOnlyValue);
    }

    /**
     * Returns true when branches have not been loaded, so callers keep an id rather than drop it;
     * otherwise it does a linear search by id.
     */
    private boolean hasBranch(Long id_branch) {
        if(branches==null){
            return true;
        }
        for(Branch branch : branches){
            if(Objects.equals(branch.getId(),id_branch)){
                return true;
            }
        }
        return false;
    }

    /**
     * Selecting the item by id moves the highlight in the activity's bottom navigation; it does
     * nothing when no activity is attached.
     */
    private void setSelectBottomNavigationItem(final int id) {
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        if (activity == null){
            return;
        }
        activity.getBottomNavigationView().setSelectedItemId(id);
    }

    /**
     * Multi-choice dialog over all loaded branches, prechecked from selectedBranches. Each tick
     * changes the set at once, the dialog cannot be dismissed by tapping outside, and Apply only
     * refreshes the label and the list.
     */
    private void showBranchSelectDlg(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.title_select_branches);

        CharSequence branchesTitles[ ] = new CharSequence[branches.size() ];
        boolean checked[] = new boolean[branches.size()];
        for (int i = 0; i < branchesTitles.length; ++i) {
            Branch branch = branches.get( i );
            branchesTitles[ i ] = branch.getShortName();
            checked[i] = selectedBranches.contains( branch.getId() );
        }

        builder.setMultiChoiceItems(branchesTitles, checked,
                (dialog,which,isChecked ) ->{
                    // The dialog's which index is the position in branches, because the title and
                    // checked arrays were built in the same order.
                    Branch branch = branches.get(which);
                    if(isChecked){
                        selectedBranches.add(branch.getId());
                    }else{
                        selectedBranches.remove(branch.getId());
                    }
                });

        builder.setPositiveButton(R.string.apply, (dialog, which) ->{
            updateBranches();
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same pattern as the branch dialog but over OrderType.asList(); the neutral button selects
     * all types in one step, which adds to the set rather than replacing it.
     */
    private void showOrderTypeSelectDlg(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.title_select_order_types);

        List<String> typeList = OrderType.asList();
        CharSequence typeTitles[ ] = new CharSequence[typeList.size()];
        boolean checked[] = new boolean[typeList.size()];
        for (int i = 0; i < typeTitles.length; ++i) {
            // Each type string is both the shown title and the value tested against
            // selectedOrderTypes.
            String orderType = (String) (typeTitles[i] = typeList.get(i));
            checked[i] = selectedOrderTypes.contains( orderType );
        }

        builder.setMultiChoiceItems(typeTitles, checked,
                (dialog,which,isChecked ) ->{
                    String orderType = typeList.get(which);
                    if(isChecked){
                        selectedOrderTypes.add(orderType);
                    }else{
                        selectedOrderTypes.remove(orderType);
                    }
                });

        builder.setNeutralButton(R.string.filter_all, (dialog, which) -> {
            selectedOrderTypes.addAll(OrderType.asList());
            updateOrderTypes();
        });

        builder.setPositiveButton(R.string.apply, (dialog, which) ->{
            updateOrderTypes();
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shows the short names of the selected branches, joined by ", ", and re-filters; ids without
     * a loaded branch are left out of the label but stay in the set.
     */
    private void updateBranches(){
        List<String> tokens = new ArrayList<>();
        for(Long id_branch : selectedBranches){
            Branch branch = getBranch(id_branch);
            if(branch!=null)
                tokens.add(branch.getShortName());
        }
        String text = String.join(", ", tokens);
        branchView.setText(text);
        updateList();
    }

    /**
     * The label lists the raw type strings in the set's iteration order.
     */
    private void updateOrderTypes(){
        String text = String.join(", ", selectedOrderTypes);
        orderTypesView.setText(text);
        updateList();
    }

    /**
     * Linear lookup by id; null when branches are not loaded or the id is unknown.
     */
    private Branch getBranch(Long id){
        if(branches==null){
            return null;
        }
        for(Branch branch : branches){
            if(Objects.equals(id,branch.getId())){
                return branch;
            }
        }
        return null;
    }

    /**
     * Stores the tapped item as the active filter and switches the observed query; returning false
     * without an activity leaves the item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        if (activity == null) {
            return false;
        }
        filter = item.getItemId();
        setFilter(item.getItemId());
        return true;
    }

    /**
     * Called for every emission of the observed query; the list is filtered before the adapter
     * sees it.
     */
    @Override
    public void onChanged(final List<OrderComplete> orderComplete) {
        adapter.setOrderList(getFilteredList(orderComplete));
    }

    /**
     * Re-applies the current filters to the last value the query delivered, so a filter change
     * needs no new database read; does nothing before a query is observed.
     */
    private void updateList(){
        if(liveData==null){
            return;
        }
        adapter.setOrderList(getFilteredList(liveData.getValue()));
    }

    /**
     * A null input stays null, which setOrderList ignores, so the rows on screen stay as they
     * were.
     */
    private List<OrderComplete> getFilteredList(final List<OrderComplete> orderComplete){
        if(orderComplete==null){
            return null;
        }

        List<OrderComplete> list = new ArrayList<>();
        final Long operatorId = cargoApplication.getOperatorId();
        for(OrderComplete itm : orderComplete){
            if(isOrderInFilter(itm, operatorId)){
                list.add(itm);
            }
        }
        return list;
    }

    /**
     * Decides one row. Each item is expected to carry at least one assignment, because the first
     * one is read without a check. With own-orders on, an order assigned to another operator is
     * dropped, while an order without an operator passes. The branch filter only applies when
     * branches are selected and the order has a branch id, and the type filter only when types are
     * selected and the assignment type is not blank. With branches {3} and types {"X"}: branch 5,
     * type "X" fails; no branch, type "Y" fails; no branch, blank type passes.
     */
    private boolean isOrderInFilter(final OrderComplete orderComplete, Long operatorId) {
        final Assignment assignment = orderComplete.assignment.get(0);

        if (onlyOwnOrders) {
            if (orderComplete.order.getOperatorId() != null && !Objects.equals(orderComplete.order.getOperatorId(), operatorId)) {
                return false;
            }
            if (!selectedBranches.isEmpty() && orderComplete.order.getBranchId() != null) {
                if (!selectedOrderTypes.isEmpty() && !StringUtil.isBlank(assignment.getOrderType())) {
                    // Both filter are active
                    return selectedOrderTypes.contains(assignment.getOrderType()) && selectedBranches.contains(orderComplete.order.getBranchId());
                } else {
                    // Only branch filter a active
                    return selectedBranches.contains(orderComplete.order.getBranchId());
                }
            } else if (!selectedOrderTypes.isEmpty() && !StringUtil.isBlank(assignment.getOrderType())) {
                // Only OrderType filter a active
                return selectedOrderTypes.contains(assignment.getOrderType());
            } else {
                // No filter for branch and type
                return true;
            }
        } else {
            if (!selectedBranches.isEmpty() && orderComplete.order.getBranchId() != null) {
                if (!selectedOrderTypes.isEmpty() && !StringUtil.isBlank(assignment.getOrderType())) {
                    // Both filter are active
                    return selectedOrderTypes.contains(assignment.getOrderType()) && selectedBranches.contains(orderComplete.order.getBranchId());
                } else {
                    // Only branch filter a active
                    return selectedBranches.contains(orderComplete.order.getBranchId());
                }
            } else if(!selectedOrderTypes.isEmpty() && !StringUtil.isBlank(assignment.getOrderType())) {
                // Only OrderType filter a active
                return selectedOrderTypes.contains(assignment.getOrderType());
            } else {
                // No filter for branch and type
                return true;
            }
        }
    }

    /**
     * Opens the new-order screen; the new order is not added to this list here.
     */
    private void addOrder() {
        ActivityNewOrder.start(getContext());
    }

    /**
     * Flips the flag on the disk executor and writes the order back. The shown rows are then
     * rebound, because the bound order object itself was changed and the diff cannot see it.
     */
    private void toggleHidden(final Order order)
    {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            order.setHidden(!order.getHidden());
            cargoApplication.getDatabase().orderModel().insert(order);
            cargoApplication.getAppExecutors().mainThread().execute(() -> adapter.notifyDataSetChanged());
        });
    }

    /**
     * Compares two order lists for DiffUtil. Rows count as the same item when their order ids
     * match, and as unchanged when the order, the first assignment and the first contractor agree
     * field by field. A null list counts as empty.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<OrderComplete> oldList;
        private final List<OrderComplete> newList;

        public DiffCallback(final List<OrderComplete> oldList, final List<OrderComplete> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        /**
         * A null old list, the adapter's state before its first data, gives size 0, so DiffUtil
         * reports every new row as inserted.
         */
        @Override
        public int getOldListSize() {
            if (oldList == null) {
                return 0;
            }
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            if (newList == null) {
                return 0;
            }
            return newList.size();
        }

        /**
         * Identity is the order id alone, so an order whose fields changed is reported as changed
         * in place rather than as removed and inserted.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final OrderComplete oldItem = oldList.get(oldItemPosition);
            final OrderComplete newItem = newList.get(newItemPosition);

            // Same reference, or both null, counts as the same item before any id is read.
            if (oldItem == newItem) {
                return true;
            }

            if (oldItem == null) {
                return false;
            }

            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.order.getId(), newItem.order.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final OrderComplete oldItem = oldList.get(oldItemPosition);
            final OrderComplete newItem = newList.get(newItemPosition);

            // Only the first assignment and first contractor take part; a null or empty list on
            // either side is compared as null, so empty against empty counts as equal.
            return areContentsTheSame(oldItem.order, newItem.order)
                    && areContentsTheSame((oldItem.assignment == null || oldItem.assignment.size() == 0) ? null : oldItem.assignment.get(0), (newItem.assignment == null || newItem.assignment.size() == 0) ? null : newItem.assignment.get(0))
                    && areContentsTheSame((oldItem.contractor == null || oldItem.contractor.size() == 0) ? null : oldItem.contractor.get(0), (newItem.contractor == null || newItem.contractor.size() == 0) ? null : newItem.contractor.get(0));
        }

        /**
         * Field-by-field check of the order columns the rows depend on, including the hidden flag.
         */
        private boolean areContentsTheSame(Order oldItem, Order newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getAssignmentId(), newItem.getAssignmentId())
                    && Objects.equals(oldItem.getBranch(), newItem.getBranch())
                    && Objects.equals(oldItem.getBranchId(), newItem.getBranchId())
                    && Objects.equals(oldItem.getClientId(), newItem.getClientId())
                    && Objects.equals(oldItem.getContractorCustomerNumber(), newItem.getContractorCustomerNumber())
                    && Objects.equals(oldItem.getContractorId(), newItem.getContractorId())
                    && Objects.equals(oldItem.getContractorOrderNumber(), newItem.getContractorOrderNumber())
                    && Objects.equals(oldItem.getCreationDate(), newItem.getCreationDate())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getOperatorId(), newItem.getOperatorId())
                    && Objects.equals(oldItem.getOrderType(), newItem.getOrderType())
                    && Objects.equals(oldItem.getRescuevehicleId(), newItem.getRescuevehicleId())
                    && Objects.equals(oldItem.getStatusId(), newItem.getStatusId())
                    && Objects.equals(oldItem.getTargetDate(), newItem.getTargetDate())
                    && Objects.equals(oldItem.getWorkorderNumber(), newItem.getWorkorderNumber())
                    && Objects.equals(oldItem.getHidden(), newItem.getHidden());
        }

        /**
         * Besides its own fields, compares the target and remark lists element by element and the
         * single vehicle.
         */
        private boolean areContentsTheSame(Assignment oldItem, Assignment newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getInterruptedReason(), newItem.getInterruptedReason())
                    && Objects.equals(oldItem.getInterruptedType(), newItem.getInterruptedType())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getName(), newItem.getName())
                    && Objects.equals(oldItem.getResultStatus(), newItem.getResultStatus())
                    && Objects.equals(oldItem.getType(), newItem.getType())
                    && areTargetContentsTheSame(oldItem.getTargets(), newItem.getTargets())
                    && areRemarkContentsTheSame(oldItem.getRemarks(), newItem.getRemarks())
                    && areContentsTheSame(oldItem.getVehicle(), newItem.getVehicle());
        }

        /**
         * Lists are equal only with the same size and pairwise equal elements in the same order,
         * so a reordered target list counts as changed.
         */
        private boolean areTargetContentsTheSame(List<Target> oldItem, List<Target> newItem) {
            if (newItem == oldItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            if (oldItem.size() != newItem.size()) {
                return false;
            }
            for (int i = 0, count = oldItem.size(); i < count; i++) {
                if (!areContentsTheSame(oldItem.get(i), newItem.get(i))) {
                    return false;
                }
            }
            return true;
        }

        private boolean areContentsTheSame(Target oldItem, Target newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getLocationId(), newItem.getLocationId())
                    && Objects.equals(oldItem.getType(), newItem.getType());
        }

        /**
         * Same size-then-position rule as for targets.
         */
        private boolean areRemarkContentsTheSame(List<Remark> oldItem, List<Remark> newItem) {
            if (newItem == oldItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            if (oldItem.size() != newItem.size()) {
                return false;
            }
            for (int i = 0, count = oldItem.size(); i < count; i++) {
                if (!areContentsTheSame(oldItem.get(i), newItem.get(i))) {
                    return false;
                }
            }
            return true;
        }

        private boolean areContentsTheSame(Remark oldItem, Remark newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getText(), newItem.getText())
                    && Objects.equals(oldItem.getType(), newItem.getType());
        }

        /**
         * Compares every vehicle field that the summary text might show.
         */
        private boolean areContentsTheSame(Vehicle oldItem, Vehicle newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getBrand(), newItem.getBrand())
                    && Objects.equals(oldItem.getChassisNumber(), newItem.getChassisNumber())
                    && Objects.equals(oldItem.getColor(), newItem.getColor())
                    && Objects.equals(oldItem.getComment(), newItem.getComment())
                    && Objects.equals(oldItem.getDescription(), newItem.getDescription())
                    && Objects.equals(oldItem.getDriver(), newItem.getDriver())
                    && Objects.equals(oldItem.getGrossWeightKilograms(), newItem.getGrossWeightKilograms())
                    && Objects.equals(oldItem.getLicensePlate(), newItem.getLicensePlate())
                    && Objects.equals(oldItem.getModel(), newItem.getModel())
                    && Objects.equals(oldItem.getOdometerKilometers(), newItem.getOdometerKilometers())
                    && Objects.equals(oldItem.getPropulsionType(), newItem.getPropulsionType())
                    && Objects.equals(oldItem.getTransmissionType(), newItem.getTransmissionType())
                    && Objects.equals(oldItem.getRegistrationDate(), newItem.getRegistrationDate());
        }

        private boolean areContentsTheSame(Contractor oldItem, Contractor newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem == null) {
                return false;
            }
            if (newItem == null) {
                return false;
            }
            return Objects.equals(oldItem.getId(), newItem.getId())
                    && Objects.equals(oldItem.getCompanyId(), newItem.getCompanyId())
                    && Objects.equals(oldItem.getLastmodified(), newItem.getLastmodified())
                    && Objects.equals(oldItem.getName(), newItem.getName())
                    && Objects.equals(oldItem.getContactId(), newItem.getContactId())
                    && Objects.equals(oldItem.getAddressId(), newItem.getAddressId());
        }

    }

    /**
     * Inner adapter, so it can use the fragment's inflater, interactions and toggleHidden. The
     * view type of every row is the layout resource id itself.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<OrderListFragment.ViewHolder> {

        public static final String VIEWTYPE_DETAILED = "view_type_detailed";
        public static final String VIEWTYPE_COMPACT = "view_type_compact";

        /**
         * Current layout mode; setViewType changes it and saves persist it.
         */
        private String viewType = VIEWTYPE_DETAILED;
        /**
         * The filtered list now on screen; null until the first setOrderList.
         */
        private List<OrderComplete> orderList;
        private boolean isDispatcher = false;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(viewType, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Listeners are set on every bind because holders are recycled and the captured order
            // must be the current one.
            final OrderComplete orderComplete = orderList.get(position);
            holder.bind(orderComplete);

            if (holder.showMenuButton != null) {
                holder.showMenuButton.setOnClickListener(view -> showPopupMenu(view, orderComplete));
            }
            if (holder.hiddenButton != null){
                if(isDispatcher) {
                    holder.hiddenButton.setVisibility(View.VISIBLE);
                    holder.hiddenButton.setOnClickListener(view -> toggleHidden(orderComplete.order));
                }else{
                    holder.hiddenButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (orderList == null) {
                return 0;
            }
            return orderList.size();
        }

        /**
         * Every row uses the same layout, chosen by the adapter-wide mode; RecyclerView keeps
         * separate pools per layout id, so switching modes inflates fresh holders.
         */
        @Override
        public int getItemViewType(int position) {
            if (Objects.equals(viewType, VIEWTYPE_COMPACT)) {
                return R.layout.order_list_item_compact2;
            } else {
                return R.layout.order_list_item2;
            }
        }

        /**
         * Diffs against the list now held before replacing it, then dispatches, so the adapter
         * already reports the new size when RecyclerView applies the updates; a null list is
         * ignored.
         */
        public void setOrderList(final List<OrderComplete> orderList) {
            if (orderList == null) {
                return;
            }
            OrderListFragment.DiffCallback dc = new OrderListFragment.DiffCallback(this.orderList, orderList);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(dc);
            this.orderList = orderList;
            result.dispatchUpdatesTo(this);
        }

        /**
         * Rebinding every row is needed because the row layout changes with the mode; setting the
         * same mode again does nothing.
         */
        public void setViewType(String viewType) {
            if (!Objects.equals(this.viewType, viewType)) {
                this.viewType = viewType;
                notifyDataSetChanged();
            }
        }

        /**
         * Builds a popup with one entry per host action, using the entry's index in the action
         * list as its menu id. With three actions the ids are 0, 1 and 2, and a tap on id 1 passes
         * actions.get(1).id to onAction with the order.
         */
        private void showPopupMenu(final View view, final OrderComplete order) {
            PopupMenu popupMenu = new PopupMenu(getContext(), view);
            final Menu menu = popupMenu.getMenu();
            final List<OrderItemAction> actions = interactions.getActions();
            int id = 0;
            for(OrderItemAction itm : actions){
                menu.add(Menu.NONE, id, id, itm.labelId);
                id++;
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                interactions.onAction(actions.get(item.getItemId()).id, order.order);
                return true;
            });

            popupMenu.show();
        }
    }

    /**
     * Holds the views of one row; several of them exist only in one of the two layouts and are
     * null in the other, which each setter checks as needed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView orderInfoView;
        private final TextView vehicleView;
        private final TextView servicePointView;
        private final OrderStatusView statusView;
        private final LinearLayout actionContainer;
        private final TextView workorderNumberView;
        private final TextView targetDateView;
        private final TextView operatorView;
        private final TextView rescueVehicleView;
        private final MaterialButton showMenuButton;
        private final MaterialButton hiddenButton;
        private final ImageView mapView;

        private final ImageView orderSourceView;
        private OrderComplete orderComplete;

        /**
         * True for the detailed layout, recognised by the presence of the map view; it decides
         * whether pictures and maps are loaded.
         */
        private boolean isDetailed = false;
        /**
         * Layout params shared by this row's action buttons, with a 4 dp right margin between
         * them.
         */
        private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        /**
         * The layout listener currently attached to mapView, kept so setMapImage can remove it
         * before attaching one for a new location.
         */
        View.OnLayoutChangeListener mapViewLayoutChangeListener;

        public ViewHolder(@NonNull View v) {
            super(v);
            // The click reads the orderComplete field at click time, so it always refers to the
            // order last bound to this holder.
            itemView.setOnClickListener(view -> interactions.onAction("action_showDetails", orderComplete.order));
            params.rightMargin = UI.dpToPx(4);

            mapView = v.findViewById(R.id.map_view);
            isDetailed = mapView != null;
            titleView = v.findViewById(R.id.title);
            orderInfoView = v.findViewById(R.id.assignment_order_info);
            vehicleView = v.findViewById(R.id.vehicle);
            servicePointView = v.findViewById(R.id.service_location);
            statusView = v.findViewById(R.id.status);
            actionContainer = v.findViewById(R.id.actions);
            workorderNumberView = v.findViewById(R.id.workorder_number);
            targetDateView = v.findViewById(R.id.target_date);
            operatorView = v.findViewById(R.id.operator);
            rescueVehicleView = v.findViewById(R.id.rescue_vehicle);
            showMenuButton = v.findViewById(R.id.show_menu_btn);
            hiddenButton = v.findViewById(R.id.hidden_btn);

            orderSourceView = v.findViewById(R.id.order_source);

            // The action buttons are built once per holder from the host's list, not on each bind;
            // their click handlers read the current orderComplete.
            initActions();
        }

        /**
         * Fills the row from one order. Order-level fields are set first; without an assignment it
         * stops there, and without a contractor it stops before the source icon and the title.
         * Operator, rescue vehicle, status and service point finish later on the main thread after
         * their disk lookups.
         */
        void bind(final OrderComplete orderComplete) {
            this.orderComplete = orderComplete;

            if (orderComplete.order.getWorkorderNumber() != null) {
                UI.setViewValue(workorderNumberView, orderComplete.order.getWorkorderNumber());
            }else{
                UI.setViewValue(workorderNumberView, "");
            }
            setOperator(orderComplete.order.getOperatorId());
            setRescueVehicle(orderComplete.order.getRescuevehicleId());
            setHidden(orderComplete.order.getHidden());

            if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                return;
            }

            final Assignment assignment = orderComplete.assignment.get(0);

            setTargetDate(orderComplete.order.getTargetDate(),assignment.getTimeConstraints());
            setStatus(assignment.getType(), orderComplete.order.getStatusId());
            // A stored interrupted type that is null or does not match an InterruptedType
            // constant is passed on as null.
            setInterrupted(InterruptedType.parse(assignment.getInterruptedType()), orderComplete.order.getClearance());
            if (assignment.getVehicle() != null) {
                UI.setViewValue(vehicleView, Summary.buildVehicleSummary(assignment.getVehicle()));
            } else if (assignment.getVehicles() != null) {
                UI.setViewValue(vehicleView, Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[0])));
            } else {
                UI.setViewValue(vehicleView, "");
            }
            // Only the assignment remark with the type shown here becomes the order-info text.
            setOrderInfo(assignment.getRemark("ORDER_INFO"));

            Target servicePoint = assignment.getTarget(TargetType.SERVICE_POINT.toString());

            if (servicePoint != null) {
                setServicePoint(servicePoint.getLocationId());
            } else {
                setServicePoint(null);
            }

            if (orderComplete.contractor == null || orderComplete.contractor.isEmpty()) {
                return;
            }
            final Contractor contractor = orderComplete.contractor.get( 0 );

            final OrderUtils.OrderSource orderSource = OrderUtils.getOrderSource(assignment, contractor);
            if(orderSourceView != null) {
                // The listed known sources show their own icon; an unknown source hides the icon.
                switch (orderSource) {
                    case AXA:
                    case AP:
                    case ADAC:
                    case ZEITPAD:
                        orderSourceView.setVisibility(View.VISIBLE);
                        orderSourceView.setImageResource(orderSource.getIconRes());
                        break;
                    case UNKNOWN:
                        orderSourceView.setVisibility(View.GONE);
                        break;
                }
            }

            // The branch is the first one attached to the order, or null when none is.
            setTitle(orderComplete.order, assignment, contractor, orderComplete.branch == null || orderComplete.branch.isEmpty() ? null : orderComplete.branch.get( 0 ) );
        }

        /**
         * Hidden orders get a crossed-out eye tinted red, visible ones a plain eye tinted black;
         * rows without the button are skipped.
         */
        void setHidden(final Boolean hidden) {
            if (this.hiddenButton == null) return;
            if (hidden) {
                this.hiddenButton.setIcon(getResources().getDrawable(R.drawable.ic_visibility_off_24px, getContext().getTheme()));
                this.hiddenButton.setIconTint(ColorStateList.valueOf(Color.RED));
            } else {
                this.hiddenButton.setIcon(getResources().getDrawable(R.drawable.ic_visibility_24px, getContext().getTheme()));
                this.hiddenButton.setIconTint(ColorStateList.valueOf(Color.BLACK));
            }
        }

        /**
         * The workflow status is looked up off the main thread; when none is found, the raw status
         * string is shown instead.
         */
        void setStatus(final String type, final String status) {
            // use the executor to determine the workflow status
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                final WorkflowStatus workflowStatus = WorkflowManager.getInstance().getWorkflowStatus(itemView.getContext(), type, status);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    if (workflowStatus != null) {
                        ViewHolder.this.statusView.setStatus(workflowStatus);
                    } else {
                        ViewHolder.this.statusView.setStatus(status);
                    }
                });
            });
        }

        /**
         * Without both a minimum and a maximum date only the target date is shown. Otherwise three
         * lines are shown, minimum in green, target in the view's current text colour, maximum in
         * red.
         */
        void setTargetDate(final Date targetDate, final TimeConstraints timeConstraints) {
            if(timeConstraints == null || timeConstraints.getMinTargetDate()==null || timeConstraints.getMaxTargetDate()==null ) {
                UI.setViewValue(targetDateView, Formatters.format(targetDate));
            }else{
                int accentColor = targetDateView.getCurrentTextColor();
                String minTargetDate = Formatters.format( timeConstraints.getMinTargetDate() );
                String sTargetDate   = Formatters.format( targetDate );
                String maxTargetDate = Formatters.format( timeConstraints.getMaxTargetDate() );

                SpannableString span = new SpannableString( minTargetDate + "\n" +
                                                            sTargetDate + "\n" +
                                                            maxTargetDate );
                // index walks the text: each span ends at index plus that date's length, and the
                // extra increment skips the newline. If each date were 10 characters long, the
                // spans would cover 0 to 10, 11 to 21 and 22 to 32.
                int      index = 0;

                span.setSpan( new ForegroundColorSpan( Color.GREEN ), index, index                     += minTargetDate.length(),     Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                index++;
                span.setSpan( new ForegroundColorSpan( accentColor ), index, index                     += sTargetDate.length(),       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                index++;
                span.setSpan( new ForegroundColorSpan( Color.RED   ), index, index += maxTargetDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                targetDateView.setText( span );
            }
        }

        /**
         * Passes the interruption and the order's clearance flag on to the status view.
         */
        void setInterrupted(final InterruptedType interruptedType, boolean clearance) {
            statusView.setInterrupted(interruptedType, clearance);
        }

        /**
         * A null id shows the not-available text at once; otherwise the operator is read on the
         * disk executor. A found operator shows its display name, plus a 32 dp picture above it in
         * the detailed layout; a missing one shows a long toast and the not-available text.
         */
        void setOperator(final Long operatorId) {
            if(operatorId != null){
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    final OperatorUser operator = cargoApplication.getDatabase().operatorUserModel().find(operatorId);
                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        if(operator != null) {
                            operatorView.setText(operator.getUser().getDisplayName());
                            if(isDetailed) {
                                Drawable picture = operator.getPictureAsDrawable(itemView.getContext());
                                // setCompoundDrawables needs explicit bounds, which fix the
                                // picture at 32 dp square.
                                picture.setBounds(0,0,UI.dpToPx(32),UI.dpToPx(32));
                                operatorView.setCompoundDrawables(null,picture,null,null);
                            }else{
                                operatorView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            }
                        }else{
                            if(OrderListFragment.this.getActivity()!=null) {
                                Toast.makeText(OrderListFragment.this.getActivity(), "Fahrer nicht bekannt, bitte aktualisieren Sie die Stammdaten", Toast.LENGTH_LONG).show();
                            }
                            operatorView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            operatorView.setText(R.string.not_available);
                        }
                    });
                });
            }else{
                operatorView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                operatorView.setText(R.string.not_available);
            }
        }

        /**
         * Same flow as setOperator, using the rescue vehicle's name and picture.
         */
        private void setRescueVehicle(Long rescuevehicleId) {
            if(rescuevehicleId != null){
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    final RescueVehicle rescuevehicle = cargoApplication.getDatabase().rescueVehicleModel().find(rescuevehicleId);
                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        if(rescuevehicle != null) {
                            rescueVehicleView.setText(rescuevehicle.getName());
                            if(isDetailed) {
                                Drawable picture = rescuevehicle.getPictureAsDrawable(itemView.getContext());
                                picture.setBounds(0,0,UI.dpToPx(32),UI.dpToPx(32));
                                rescueVehicleView.setCompoundDrawables(null,picture,null,null);
                            }else{
                                rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            }
                        }else{
                            if(OrderListFragment.this.getActivity()!=null) {
                                Toast.makeText(OrderListFragment.this.getActivity(), "Einsatzfahrzeug nicht bekannt, bitte aktualisieren Sie die Stammdaten", Toast.LENGTH_LONG).show();
                            }
                            rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            rescueVehicleView.setText(R.string.not_available);
                        }
                    });
                });
            }else{
                rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                rescueVehicleView.setText(R.string.not_available);
            }
        }

        /**
         * A null id or a location not found leaves the service point and map as they were; the map
         * is only drawn in the detailed layout.
         */
        private void setServicePoint(final Long locationId) {
            if (locationId != null) {
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    final Location location = cargoApplication.getDatabase().locationModel().find(locationId);

                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        if (location == null) {
                            return;
                        }
                        if (isDetailed) {
                            setMapImage(location);
                        }
                        UI.setViewValue(servicePointView, Summary.buildLocationSummary(location));
                    });
                });
            }
        }

        /**
         * The static map URL needs the view's measured size, so loading is tied to layout changes.
         * The previous listener is removed so only one per holder stays attached, and if the view
         * is already measured the image is loaded at once.
         */
        private void setMapImage(final Location location) {
            if (mapViewLayoutChangeListener != null) {
                mapView.removeOnLayoutChangeListener(mapViewLayoutChangeListener);
            }
            mapViewLayoutChangeListener = (view,l,t,r,b,oldl,oldt,oldr,oldb) -> loadMapView(location);
            mapView.addOnLayoutChangeListener(mapViewLayoutChangeListener);
            if(mapView.getMeasuredWidth()!=0 && mapView.getMeasuredHeight()!=0){
                loadMapView(location);
            }
        }

        /**
         * Missing coordinates, or both exactly 0, show the map placeholder centered instead of
         * requesting an image.
         */
        private void loadMapView(final Location location){
            if(location==null) return;
            final Double lng = location.getLongitude();
            final Double lat = location.getLatitude();
            if (lat == null || lng == null || (lat.equals(0d) && lng.equals(0d))) {
                mapView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mapView.setImageResource(R.drawable.ic_map_128px);
            } else {
                mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The requested image matches the view's measured width and height at the fixed
                // zoom level, so Glide can crop it to fill the view.
                final String url = GeoFabrik.getStaticMapUrl(mapView.getMeasuredWidth(), mapView.getMeasuredHeight(), location, null, zoomLevel);
                Glide.with(mapView)
                        .load(url)
                        .apply(glideOptions)
                        .into(mapView);
            }
        }

        /**
         * Builds the title from the contractor name, optionally followed by "-" and the
         * contractorName metadata for the two contractor types tested here, then the assignment's
         * order type, the order's order type and the branch short name, each preceded by " · ".
         * For contractor "C" with metadata "D", assignment type "T", an empty order type and
         * branch "B", the result is "C-D · T · B".
         */
        private void setTitle(final Order order, @Nullable final Assignment assignment, final Contractor contractor, final Branch branch) {
            final StringBuilder sb = new StringBuilder();
            sb.append(contractor.getName());
            if ((java.util.Objects.equals(contractor.getType(), "AP") || Objects.equals(contractor.getType(), "CARRY"))
                && assignment != null && assignment.getMetadata() != null
                && assignment.getMetadata().containsKey("contractorName")) {
                    sb.append("-");
                    sb.append(assignment.getMetadata().get("contractorName"));
            }

            if (assignment.getOrderType() != null && !assignment.getOrderType().isEmpty()) {
                sb.append(" · ");
                sb.append(assignment.getOrderType());
            }

            if (order.getOrderType() != null && !order.getOrderType().isEmpty()) {
                sb.append(" · ");
                sb.append(order.getOrderType());
            }

            if (branch != null) {
                sb.append(" · ");
                sb.append( branch.getShortName() );
            }
            if (titleView != null) {
                titleView.setText(sb.toString());
            }
        }

        /**
         * Carriage returns become line breaks, so "a\r\nb" is shown as "a", an empty line and "b";
         * without a remark text the view is hidden.
         */
        private void setOrderInfo(Remark remark) {
            if(orderInfoView != null ) {
                if( remark != null && remark.getText() != null) {
                    orderInfoView.setVisibility(View.VISIBLE);
                    orderInfoView.setText(remark.getText().replace("\r", "\n"));
                } else {
                    orderInfoView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Clears the container first so only the host's current actions appear; layouts without
         * the container get no buttons.
         */
        private void initActions() {
            if (actionContainer == null) {
                return;
            }
            actionContainer.removeAllViews();
            for(OrderItemAction itm : interactions.getActions()){
                MaterialButton button = createActionButton(itm);
                actionContainer.addView(button);
            }
        }

        /**
         * Each button is inflated from the outlined-button layout without being attached, then
         * given the shared margin params.
         */
        private MaterialButton createActionButton(final OrderItemAction action) {
            MaterialButton button = (MaterialButton) getLayoutInflater().inflate(R.layout.button_outlined, actionContainer, false);

            button.setText(action.labelId);
            button.setOnClickListener(view ->
            {
                // For the set-current-order action, an order whose first contractor has the type
                // tested below is blocked with a long toast and never reaches onAction.
                if (action.id.equals("action_set_current_order")) {
                    if (orderComplete.contractor != null && !orderComplete.contractor.isEmpty()) {
                        if (Objects.equals(orderComplete.contractor.get(0).getType(), "AP")) {
                            Toast.makeText(itemView.getContext(), "AP Auträge müssen über AP-App gefahren werden!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                interactions.onAction(action.id, orderComplete.order);
            });

            button.setLayoutParams(params);
            return button;
        }
    }
}
