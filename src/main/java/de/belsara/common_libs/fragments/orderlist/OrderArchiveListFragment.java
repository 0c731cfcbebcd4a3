/*
 * Shows archived orders as a paged, filterable list. The fragment takes a shared view model from
 * its activity and observes its paged list, its loading state and the current operator. The menu
 * toggles between two row layouts and opens a date-range picker, and a switch limits the list to
 * the operator's own orders. Each filter change reaches OrderHistoryDataSourceFactory, which
 * invalidates its latest source so that paging builds a new OrderHistoryDataSource with the new
 * settings. That source fetches pages by offset on the network executor and reports LOADING, DONE
 * or ERROR through LiveData. Diff decides which rows need rebinding.
 */
package de.belsara.common_libs.fragments.orderlist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.MainBaseActivity;
import de.belsara.common_libs.activities.OrderArchiveActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.util.DateTime;
import de.belsara.common_libs.viewmodel.MainViewModel;
import de.belsara.common_libs.viewmodel.OrderArchiveViewModel;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class OrderArchiveListFragment extends Fragment {
    private static final String TAG = "OrderArchiveListFragment";
    /**
     * Preference key under which the chosen row layout string is stored. It is written in onPause
     * and read back in onResume.
     */
    private static final String KEY_VIEW_TYPE = "OrderListFragment.key_view_type";
    private final RequestOptions glideOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_map_128px)
            .error(R.drawable.ic_broken_image_24px).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    private final int zoomLevel = 16;
    private RecyclerView recyclerView;
    /**
     * Opens the archive activity for the tapped order, identified only by the order id.
     * getActivity() is read at click time rather than captured, so the click goes to whatever
     * activity hosts the fragment then.
     */
    private OnOrderSelect onOrderSelect = orderComplete -> {
        OrderArchiveActivity.showOrder(getActivity(), orderComplete.order.getId());
    };
    private OrderArchiveViewModel viewModel;
    private OrderArchiveAdapter adapter;
    private MenuItem displayMenuitem;
    private CargoApplication cargoApplication;
    private MenuItem onlyOwnSwitch;
    private OperatorUser operator;
    private Date from;
    private Date to;
    private MainViewModel mainViewModel;

    public OrderArchiveListFragment() {
    }

    public static OrderArchiveListFragment newInstance() {
        OrderArchiveListFragment fragment = new OrderArchiveListFragment();
        return fragment;
    }

    /**
     * Both view models are scoped to the host activity, so this fragment shares their filter and
     * list state with the activity and any sibling fragments. The activity's Application is cast
     * to CargoApplication, so the fragment works only when the app uses that class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cargoApplication = (CargoApplication) getActivity().getApplication();
        this.viewModel = new ViewModelProvider(getActivity()).get(OrderArchiveViewModel.class);
        this.mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        // Without this call onCreateOptionsMenu is never invoked and the filter, layout toggle and
        // own-orders switch never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_archive, container, false);
    }

    /**
     * Builds the list and wires three observers. All of them use the view lifecycle owner, so they
     * are dropped when the view is destroyed and re-registered when the view is recreated, with no
     * duplicate callbacks.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root of fragment_order_archive is itself the RecyclerView, so the whole inflated
        // view is cast directly.
        recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new OrderArchiveAdapter(onOrderSelect);
        recyclerView.setAdapter(adapter);
        // Each new PagedList from the view model is handed to the adapter. The adapter diffs it
        // against the current list with Diff, so rows whose content is unchanged are not rebound.
        viewModel.orderList.observe(getViewLifecycleOwner(), pagedList -> {
            adapter.submitList(pagedList);
        });
        // Maps the data source's loading state onto the activity's progress indicator. ERROR and
        // DONE hide it, and every other state, such as LOADING, shows it. This keeps the spinner
        // from staying visible after a failed request.
        viewModel.getState().observe(getViewLifecycleOwner(), (OrderArchiveViewModel.State state) -> {
            MainBaseActivity baseActivity = (MainBaseActivity) getActivity();
            // The state is posted asynchronously, so it can arrive after the fragment has been
            // detached. In that case getActivity() returns null and the update is skipped.
            if (baseActivity == null) {
                return;
            }
            switch (state) {
                case ERROR:
                case DONE:
                    baseActivity.showProgress(false);
                    break;
                default:
                    baseActivity.showProgress(true);
                    break;
            }
        });
        // The operator can arrive before or after the options menu is built. setOperator covers
        // the first case and onCreateOptionsMenu covers the second.
        mainViewModel.getCurrentOperator().observe(getViewLifecycleOwner(), this::setOperator);
    }

    /**
     * Reads adapter.viewType, so it relies on onViewCreated having already created the adapter.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_order_archive, menu);
        displayMenuitem = menu.findItem(R.id.select_view_type);
        // The icon shows the current layout: the agenda icon for detailed and the headline icon
        // for any other value.
        if (Objects.equals(adapter.viewType, OrderArchiveAdapter.VIEWTYPE_DETAILED)) {
            displayMenuitem.setIcon(R.drawable.ic_view_agenda_24px);
        } else {
            displayMenuitem.setIcon(R.drawable.ic_view_headline_24px);
        }
        onlyOwnSwitch = menu.findItem(R.id.only_own);
        SwitchCompat actionView = (SwitchCompat) onlyOwnSwitch.getActionView();
        // When checked, the list is filtered to the current operator's id. When unchecked, null is
        // passed, which removes the operator filter in the factory.
        actionView.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                viewModel.setOperatorId(operator.getId());
            } else {
                viewModel.setOperatorId(null);
            }
        });
        // The switch is shown only to a known operator who is a dispatcher, and hidden while no
        // operator has been received yet.
        onlyOwnSwitch.setVisible(operator != null && operator.isDispatcher());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.filter) {
            showFilterDlg();
            return true;
        } else if (item.getItemId() == R.id.select_view_type) {
            toggleViewType();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saving on pause means the chosen layout survives leaving the screen and restarting the app.
     */
    @Override
    public void onPause() {
        super.onPause();
        savePreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading on resume restores the layout stored by savePreferences.
        loadPreferences();
    }

    private void savePreferences() {
        cargoApplication.setPreference(KEY_VIEW_TYPE, adapter.viewType);
    }

    /**
     * Writes the field directly instead of going through setViewType, so neither
     * notifyDataSetChanged nor an icon update happens here. If no preference is stored, the
     * detailed layout is used.
     */
    private void loadPreferences() {
        adapter.viewType = cargoApplication.getStringPreference(KEY_VIEW_TYPE, OrderArchiveAdapter.VIEWTYPE_DETAILED);
    }

    /**
     * Stores the operator for later use by the switch listener and onCreateOptionsMenu. Before the
     * menu exists, onlyOwnSwitch is still null, so only the field is updated.
     */
    private void setOperator(OperatorUser user) {
        this.operator = user;
        if (onlyOwnSwitch == null) {
            return;
        }
        onlyOwnSwitch.setVisible(user != null && user.isDispatcher());
    }

    /**
     * Any value other than detailed, including a stale or unknown stored string, switches to
     * detailed. For example, compact becomes detailed, and detailed becomes compact.
     */
    private void toggleViewType() {
        if (Objects.equals(adapter.viewType, OrderArchiveAdapter.VIEWTYPE_DETAILED)) {
            setViewType(OrderArchiveAdapter.VIEWTYPE_COMPACT);
        } else {
            setViewType(OrderArchiveAdapter.VIEWTYPE_DETAILED);
        }
    }

    /**
     * Updates the menu icon when the menu exists and then calls the adapter's setViewType, which
     * triggers a full rebind. Only the two known constants are ever passed on: any value other
     * than detailed ends up as compact.
     */
    private void setViewType(String viewType) {
        if (Objects.equals(viewType, OrderArchiveAdapter.VIEWTYPE_DETAILED)) {
            if (displayMenuitem != null) {
                displayMenuitem.setIcon(R.drawable.ic_view_agenda_24px);
            }
            adapter.setViewType(OrderArchiveAdapter.VIEWTYPE_DETAILED);
        } else {
            if (displayMenuitem != null) {
                displayMenuitem.setIcon(R.drawable.ic_view_headline_24px);
            }
            adapter.setViewType(OrderArchiveAdapter.VIEWTYPE_COMPACT);
        }
    }

    /**
     * Opens a date-range picker. If a previous range exists, it is preselected so the user edits
     * the active filter instead of starting blank.
     */
    private void showFilterDlg() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        if (from != null && to != null) {
            builder.setSelection(new Pair<>(from.getTime(), to.getTime()));
        }
        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        // The selected start and end values go through DateTime.startOfDay and DateTime.endOfDay
        // before being stored and sent to the view model. The stored values are also what
        // preselects the picker next time.
        picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) selection -> {
            from = DateTime.startOfDay(new Date(selection.first));
            to = DateTime.endOfDay(new Date(selection.second));
            viewModel.setRange(from, to);
        });
        // Cancelling clears the range, and the nulls sent to the view model remove the date filter
        // instead of keeping the old one.
        picker.addOnNegativeButtonClickListener((View l) -> {
            from = null;
            to = null;
            viewModel.setRange(from, to);
        });
        // The picker is added with the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        picker.show(getChildFragmentManager(), "rangepicker");
    }

    public interface OnOrderSelect {
        void onSelect(OrderComplete orderComplete);
    }

    /**
     * Inner (non-static) class because it uses the fragment's getLayoutInflater() and
     * cargoApplication. Rows are OrderComplete items supplied as paged lists, and their changes
     * are detected by Diff.
     */
    public class OrderArchiveAdapter extends PagedListAdapter<OrderComplete, RecyclerView.ViewHolder> {
        public static final String VIEWTYPE_COMPACT = "view_type_compact";
        public static final String VIEWTYPE_DETAILED = "view_type_detailed";

        /**
         * Public and assigned directly by loadPreferences, so it can hold any stored string.
         * getItemViewType treats every value other than compact as detailed.
         */
        public String viewType = VIEWTYPE_DETAILED;
        private OrderArchiveViewModel.State state = OrderArchiveViewModel.State.LOADING;
        private OnOrderSelect onOrderSelectListener;

        protected OrderArchiveAdapter(OnOrderSelect onOrderSelectListener) {
            super(new Diff());
            this.onOrderSelectListener = onOrderSelectListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType
            return new OrderViewHolder(getLayoutInflater().inflate(viewType, parent, false), onOrderSelectListener, cargoApplication);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((OrderViewHolder) holder).bind(getItem(position));
        }

        /**
         * Returns a layout resource id instead of a small index, and onCreateViewHolder inflates
         * it directly. The layout choice is the same for all rows, so compact gives
         * order_list_item_compact2 for every position, and anything else gives order_list_item2.
         */
        @Override
        public int getItemViewType(int position) {
            if (VIEWTYPE_COMPACT.equals(viewType)) {
                return R.layout.order_list_item_compact2;
            }
            return R.layout.order_list_item2;
        }

        /**
         * notifyDataSetChanged makes RecyclerView ask getItemViewType again for every row. Holders
         * built with the old layout are therefore replaced rather than rebound.
         */
        public void setViewType(String viewType) {
            this.viewType = viewType;
            notifyDataSetChanged();
        }
    }

    /**
     * Tells the paged list which rows are the same order and whether a row must be rebound.
     * Identity is the order id, while content equality compares selected fields of the order, its
     * first assignment and its first contractor.
     */
    public static class Diff extends DiffUtil.ItemCallback<OrderComplete> {

        public Diff() {
        }

        @Override
        public boolean areItemsTheSame(
                @NonNull OrderComplete oldItem,
                @NonNull OrderComplete newItem) {
            // Two rows are the same item when they are the same object or their order ids are
            // equal. For example, a refetched order with id 7 keeps its row position.
            return oldItem == newItem || Objects.equals(oldItem.order.getId(), newItem.order.getId());
        }

        @Override
        public boolean areContentsTheSame(
                @NonNull OrderComplete oldItem,
                @NonNull OrderComplete newItem) {

            // Only the first element of the assignment and contractor lists takes part. A null
            // list and an empty list both become null, and two nulls count as equal through the
            // identity check in the overloads. For example, an old row with no assignments and a
            // new row with an empty list compare equal.
            return areContentsTheSame(oldItem.order, newItem.order)
                    && areContentsTheSame(
                    oldItem.assignment == null || oldItem.assignment.size() == 0 ? null : oldItem.assignment.get(0),
                    newItem.assignment == null || newItem.assignment.size() == 0 ? null : newItem.assignment.get(0))
                    && areContentsTheSame(
                    oldItem.contractor == null || oldItem.contractor.size() == 0 ? null : oldItem.contractor.get(0),
                    newItem.contractor == null || newItem.contractor.size() == 0 ? null : newItem.contractor.get(0));
        }

        /**
         * The overloads share one pattern: identical references, including two nulls, are equal,
         * and a single null is unequal. Otherwise the listed getters are compared with
         * Objects.equals, so null fields match only null. Fields not listed do not cause a rebind.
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
         * Besides its own fields, an assignment compares its targets and remarks element by
         * element and its vehicle field by field, so a change to any of them rebinds the row.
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
         * Compares the lists position by position, so the same targets in a different order count
         * as different. A size mismatch, such as 2 against 3, returns false before any element is
         * compared.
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

            int size = oldItem.size();
            for (int i = 0; i < size; i++) {
                if (!areContentsTheSame(oldItem.get(i), newItem.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * A target matches only if its id, company, last-modified value, location and type are all
         * equal.
         */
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
         * Uses the same rules as the target list: identical or both null is equal, one null or a
         * different size is unequal, and otherwise elements are compared in order.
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

            int size = oldItem.size();
            for (int i = 0; i < size; i++) {
                if (!areContentsTheSame(oldItem.get(i), newItem.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * A remark's text is compared as well, so editing the wording alone is enough to rebind
         * the row.
         */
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
         * Compares a vehicle's identifying data, description fields and measured values. A change
         * in any one of them, such as the odometer reading, counts as new content.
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
                    && Objects.equals(oldItem.getRegistrationDate(), newItem.getRegistrationDate())
                    ;
        }

        /**
         * Compares the first contractor's identity, name and the ids of its contact and address.
         * Changes inside the referenced contact or address records are not seen unless their ids
         * change.
         */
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
     * Holds the current date range and operator filter, and builds a fresh OrderHistoryDataSource
     * from them whenever paging asks for one. Changing a filter invalidates the latest source,
     * which makes paging call create() again, so the new values take effect only through that
     * rebuild.
     */
    public static class OrderHistoryDataSourceFactory extends DataSource.Factory<Integer, OrderComplete> {
        /**
         * Publishes each newly created source, for example so observers can follow its state
         * LiveData. postValue is used because create() can be called off the main thread.
         */
        public MutableLiveData<OrderHistoryDataSource> sourceLiveData = new MutableLiveData<>();
        private final CargoApplication cargoApplication;
        private OrderHistoryDataSource latestSource;
        private Date from;
        private Date to;
        private Long operatorId;

        public OrderHistoryDataSourceFactory(CargoApplication cargoApplication) {
            this.cargoApplication = cargoApplication;
        }


        /**
         * Each call builds a new source with a snapshot of the current filters. The snapshot is
         * kept as latestSource so that later filter changes can invalidate it.
         */
        @Override
        public DataSource<Integer, OrderComplete> create() {
            latestSource = new OrderHistoryDataSource(cargoApplication, from, to, operatorId);
            sourceLiveData.postValue(latestSource);
            return latestSource;
        }

        /**
         * A null from and to means no date limit. The latest source is invalidated only if one has
         * already been created. Before that, the values are simply picked up by the first
         * create().
         */
        public void setRange(Date from, Date to) {
            this.from = from;
            this.to = to;
            if (latestSource != null) {
                latestSource.invalidate();
            }
        }

        /**
         * A null operatorId lifts the own-orders restriction. As with setRange, invalidating the
         * latest source is what applies the new value.
         */
        public void setOperatorId(Long operatorId) {
            this.operatorId = operatorId;
            if (latestSource != null) {
                latestSource.invalidate();
            }
        }
    }

    /**
     * Loads archived orders in pages whose keys are offsets. Every request passes the filter
     * snapshot fixed at construction, so a filter change needs a new instance, which the factory
     * provides.
     */
    public static class OrderHistoryDataSource extends PageKeyedDataSource<Integer, OrderComplete> {
        /**
         * Reports LOADING, DONE or ERROR for this source. It is posted from the network thread,
         * which is why updateState uses postValue.
         */
        public MediatorLiveData<OrderArchiveViewModel.State> state = new MediatorLiveData<>();
        private CargoApplication cargoApplication;
        private Date from;
        private Date to;
        private Long operatorId;

        public OrderHistoryDataSource(CargoApplication cargoApplication, Date from, Date to, Long operatorId) {
            this.cargoApplication = cargoApplication;
            this.from = from;
            this.to = to;
            this.operatorId = operatorId;
        }

        // Page keys are offsets into the archived order list
        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, OrderComplete> callback) {
            // Marks loading before the background request starts, so the progress indicator
            // appears at once.
            updateState(OrderArchiveViewModel.State.LOADING);
            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                try {
                    // The first page always starts at offset 0 and asks for the initial load size,
                    // which paging can set larger than the page size.
                    List<OrderComplete> orderList =
                            cargoApplication.getBackend().queryArchivedOrders(from, to, operatorId, 0, params.requestedLoadSize);
                    updateState(OrderArchiveViewModel.State.DONE);
                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        // The previous key is null, so paging never calls loadBefore for this
                        // source. The next key is the count requested: with requestedLoadSize 30,
                        // the next page starts at offset 30.
                        callback.onResult(orderList, null, params.requestedLoadSize);
                    });
                } catch (Backend.BackendException e) {
                    // On a failed request the state becomes ERROR, which hides the progress
                    // indicator, and the exception is logged.
                    updateState(OrderArchiveViewModel.State.ERROR);
                    Log.e(TAG, "BackendException", e);
                }
            });
        }

        /**
         * Queries the page at params.key and passes back the key requestedLoadSize below it as the
         * previous key. For example, key 40 with size 10 returns 30.
         */
        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, OrderComplete> callback) {
            updateState(OrderArchiveViewModel.State.LOADING);
            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                try {
                    List<OrderComplete> orderList =
                            cargoApplication.getBackend().queryArchivedOrders(from, to, operatorId, params.key, params.requestedLoadSize);
                    updateState(OrderArchiveViewModel.State.DONE);
                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        // The result is delivered on the main thread executor, while the query
                        // itself ran on the network executor.
                        callback.onResult(orderList, params.key - params.requestedLoadSize);
                    });
                } catch (Backend.BackendException e) {
                    updateState(OrderArchiveViewModel.State.ERROR);
                    Log.e(TAG, "BackendException", e);
                }
            });
        }

        /**
         * Fetches the page starting at offset params.key and passes back the next offset. For
         * example, key 30 with size 10 reads offsets 30 to 39 and returns 40.
         */
        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, OrderComplete> callback) {
            updateState(OrderArchiveViewModel.State.LOADING);
            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                try {
                    List<OrderComplete> orderList =
                            cargoApplication.getBackend().queryArchivedOrders(from, to, operatorId, params.key, params.requestedLoadSize);
                    updateState(OrderArchiveViewModel.State.DONE);
                    cargoApplication.getAppExecutors().mainThread().execute(() -> {
                        // Adding requestedLoadSize rather than orderList.size() means the next
                        // offset does not depend on how many rows the backend actually returned.
                        callback.onResult(orderList, params.key + params.requestedLoadSize);
                    });
                } catch (Backend.BackendException e) {
                    updateState(OrderArchiveViewModel.State.ERROR);
                    Log.e(TAG, "BackendException", e);
                }
            });
        }

        /**
         * postValue lets the network thread update the state. Values posted in quick succession
         * can be merged, so observers may see only the latest one.
         */
        private void updateState(OrderArchiveViewModel.State newState) {
            state.postValue(newState);
        }
    }
}
