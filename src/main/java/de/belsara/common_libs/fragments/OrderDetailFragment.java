/*
 * Shows one order's details and lets dispatchers edit parts of it. newInstance puts the order id
 * into the fragment arguments, and onCreate reads it back. onViewCreated finds and wires the child
 * views, then calls initData, which observes the combined order record and the current operator.
 * Each emission of the order record rebinds the order, its first assignment, its first contractor
 * and its first client, and starts a one-shot workflow-status lookup. The operator's dispatcher
 * flag decides which views get click listeners, edit actions and options-menu items. Edits write
 * the first assignment or the order to the local database on a background executor, then hand it
 * to the data store or sync service for persistence.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import de.belsara.common_libs.AppExecutors;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.ConversationActivity;
import de.belsara.common_libs.activities.EditActivity;
import de.belsara.common_libs.activities.EditContactActivity;
import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.activities.OrderMapActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.dialogs.EditTimeConstraintsDialogFragment;
import de.belsara.common_libs.dialogs.GetShareLinkDialog;
import de.belsara.common_libs.dialogs.RemarkEditDialogFragment;
import de.belsara.common_libs.exceptions.CargoException;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.FormInfoEntry;
import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.VehicleStatus;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.ResultContainer;
import de.belsara.common_libs.models.enums.InterruptedType;
import de.belsara.common_libs.models.enums.OrderType;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.IntentInvoker;
import de.belsara.common_libs.util.OrderUtils;
import de.belsara.common_libs.util.PortaUtil;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.viewmodel.MainViewModel;
import de.belsara.common_libs.views.ContactView;
import de.belsara.common_libs.views.DataListCard;
import de.belsara.common_libs.views.DynamicModelFieldView;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.FormListView;
import de.belsara.common_libs.views.ListFieldView;
import de.belsara.common_libs.views.LogicalFieldList;
import de.belsara.common_libs.views.OrderStatusView;
import de.belsara.common_libs.views.TargetView;
import de.belsara.common_libs.views.ThreeStateSwitch;
import de.belsara.common_libs.views.TimeConstraintsView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Serves as the click listener for the dispatcher-only field views through onClick, and as the
 * listener for the targets view's menu through onMenuItemClick.
 */
public class OrderDetailFragment extends Fragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    private static final String TAG = "OrderDetailFragment";
    private static final String PARAM_ORDER_ID = "order_id";

    /**
     * Holds the order with its assignment, contractor and client lists. Handlers read its current
     * value at click time rather than keeping their own copy, so they see the latest emission.
     * Until the first emission the value is null, which most handlers check before use.
     */
    private LiveData<OrderComplete> orderCompleteLiveData;

    private CargoApplication cargoApplication;
    private AppDatabase appDatabase;
    /**
     * Loaded on the disk executor in initData. It stays null until that load finishes, and
     * FormInfoEditAdapter.getItemCount then reports no rows.
     */
    private List<FreeForm> formList;

    /**
     * Boxed; it stays null when the fragment was created without arguments, since onCreate only
     * reads it when arguments exist.
     */
    private Long orderId;
    private LiveData<OperatorUser> operatorLiveData;

    private DynamicModelFieldView orderView;
    private OrderStatusView statusView;
    private FieldView assignmentOrderType;
    private TextView contractorView;
    private TextView subContractorView;
    private DynamicModelFieldView vehicleView;
    private TargetView targetsView;
    private DynamicModelFieldView clientView;
    private ContactView contactView;
    private LogicalFieldList logicalFieldList;
    private DataListCard assignmentResultContainerView;

    /**
     * Remark and metadata field views of the first assignment. bind fills most of them through
     * setValue, which hides a view outside edit mode when its value is null or empty.
     */
    private FieldView diagnoseView;
    private FieldView operatorRemark;
    private TextView tollExemptView;
    private TimeConstraintsView timeConstraintsView;
    private FieldView infoView;
    private FieldView infoInternalView;
    private FieldView adacMaLpView;
    private FieldView adacHilfeartView;
    private FieldView adacTuerartView;
    private FieldView adacSchwierigkeitView;
    private FieldView adacMaxFPView;
    private FieldView adacNgwKMView;

    /**
     * Last operator emitted by operatorLiveData. It is null until the first emission, which
     * onCreateOptionsMenu and the order-type dialog check before using it.
     */
    private OperatorUser operator;
    private MainViewModel mainViewModel;
    /**
     * Kept from onCreateOptionsMenu so that the operator observer can set item visibility when the
     * operator arrives after the menu was built.
     */
    private Menu optionsMenu;

    /**
     * Shared menu listener of the client view. Edit opens EditContactActivity for the order's
     * client id together with the order id, and the call action dials the first client.
     */
    private Toolbar.OnMenuItemClickListener clientViewActionListener =
            new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_edit) {
                        // Returning false before the order record has loaded leaves the click
                        // unconsumed.
                        if (orderCompleteLiveData.getValue() == null){
                            return false;
                        }
                        EditContactActivity.showContact(getActivity(),
                                orderCompleteLiveData.getValue().order.getClientId(),
                                orderCompleteLiveData.getValue().order.getId());
                        return true;
                    }

                    if (item.getItemId() == R.id.action_call_client) {
                        callClient();
                        return true;
                    }
                    return false;
                }
            };

    /**
     * The id is stored under PARAM_ORDER_ID and read back in onCreate; fragment arguments are kept
     * by the framework when the fragment is recreated.
     */
    public static OrderDetailFragment newInstance(Long orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        // putLong takes a primitive, so the boxed orderId is unboxed here and a null argument
        // throws a NullPointerException.
        args.putLong(PARAM_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches only the database, the order id and the view model here. The observers need the view
     * lifecycle owner, so they are set up later from onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();

        // Casts the host's application, so this fragment requires an application of type
        // CargoApplication.
        cargoApplication = (CargoApplication) activity.getApplication();
        appDatabase = cargoApplication.getDatabase();
        // Needed so that the framework calls onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            orderId = getArguments().getLong(PARAM_ORDER_ID);
        }

        // ViewModelProviders.of(this) scopes the view model to this fragment rather than to the
        // host activity.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

    }

    /**
     * Starts three asynchronous loads: the free-form list on the disk executor, the combined order
     * record, and the current operator. Both observers are bound to getViewLifecycleOwner, which
     * exists only once the view is created. That is why onViewCreated calls this method last,
     * after every view field it touches has been assigned.
     */
    private void initData() {
        // Assigned on the disk executor. The form-info dialog reads it only when it is opened, and
        // sees null, and so no rows, if the load has not finished.
        cargoApplication.getAppExecutors().diskIO().execute(() ->
            formList = cargoApplication.getDatabase().freeFormModel().loadAll()
        );

        orderCompleteLiveData = appDatabase.orderModel().findCompleteAsync(orderId);
        orderCompleteLiveData.observe(getViewLifecycleOwner(), new Observer<OrderComplete>() {
            @Override
            public void onChanged(final OrderComplete orderComplete) {
                // A null record or a record without an order leaves all views as they were.
                if (orderComplete != null && orderComplete.order != null) {
                    setOrderSource(orderComplete);

                    bind(orderComplete.order);
                    // Only the first assignment is ever shown or edited in this fragment; the
                    // other handlers also use index 0.
                    if (orderComplete.assignment != null && !orderComplete.assignment.isEmpty()) {
                        final Assignment assignment = orderComplete.assignment.get(0);
                        bind(assignment);


                        // Looks up the workflow status from the assignment type and the order's
                        // status id. Every emission of the order record starts a new lookup.
                        final LiveData<WorkflowStatus> workflowStatusLiveData =
                                WorkflowManager.getInstance()
                                        .getWorkflowStatusAsync(getActivity(), assignment.getType(),
                                                orderComplete.order.getStatusId());

                        workflowStatusLiveData.observe(getViewLifecycleOwner(),
                                new Observer<WorkflowStatus>() {
                            @Override
                            public void onChanged(WorkflowStatus workflowStatus) {
                                // Null emissions are skipped and the observer stays registered
                                // until a real status arrives.
                                if (workflowStatus != null) {
                                    updateStatus(workflowStatus,
                                            InterruptedType.parse(
                                                    assignment.getInterruptedType()),
                                            orderComplete.order.getClearance());

                                    // The next target type from the workflow status tells the
                                    // targets view which target to present.
                                    targetsView.setTargetType(workflowStatus.getNextTargetType());
                                    // Removes itself after the first non-null status, so each
                                    // lookup updates the status view at most once.
                                    workflowStatusLiveData.removeObserver(this);
                                }
                            }
                        });
                    }

                    // Only the first contractor and the first client are displayed.
                    if (orderComplete.contractor != null && !orderComplete.contractor.isEmpty()) {
                        bind(orderComplete.contractor.get(0));
                    }

                    if (orderComplete.client != null && !orderComplete.client.isEmpty()) {
                        bind(orderComplete.client.get(0));
                    }
                }
            }
        });

        // The operator id must be set on the view model before getCurrentOperator is observed.
        mainViewModel.setCurrentOperator(cargoApplication.getOperatorId());
        operatorLiveData = mainViewModel.getCurrentOperator();
        operatorLiveData.observe(getViewLifecycleOwner(), operatorUser -> {
            operator = operatorUser;

            // Everything in this block follows the dispatcher flag. Dispatchers get click
            // listeners on the remark, toll and order-type views, plus edit actions on the
            // vehicle, the order, the result card, the targets and the time constraints. Other
            // operators get the time-constraint listener removed and the targets menu inflated
            // with 0.
            if (operatorUser != null) {
                logicalFieldList.setEditable(operatorUser.isDispatcher());

                if (operatorUser.isDispatcher()) {
                    // onClick tells these views apart by comparing references, so each listener
                    // here needs a matching branch there.
                    infoInternalView.setOnClickListener(this);
                    infoView.setOnClickListener(this);
                    diagnoseView.setOnClickListener(this);
                    tollExemptView.setOnClickListener(this);
                    assignmentOrderType.setOnClickListener(this);

                    vehicleView.setEditable(true);
                    // Opens the generic edit screen for the Vehicle model, keyed by the assignment
                    // id and with the order id as context. Returns true even when the order is not
                    // loaded, so the menu click is always consumed.
                    vehicleView.setActionMenuListener(item -> {
                        OrderComplete orderComplete = orderCompleteLiveData.getValue();
                        if (orderComplete != null
                                && orderComplete.assignment != null
                                && !orderComplete.assignment.isEmpty()
                                && orderComplete.order != null
                        ){
                            Assignment assignment = orderComplete.assignment.get(0);
                            if (assignment != null) {
                                EditActivity.start(vehicleView.getContext(),
                                        Vehicle.class.getName(), assignment.getId(),
                                        orderComplete.order.getId());
                            }
                        }

                        return true;
                    });

                    orderView.setEditable(true);
                    // For the Order model, the order id is passed both as the model id and as the
                    // order id.
                    orderView.setActionMenuListener(item -> {
                        OrderComplete orderComplete = orderCompleteLiveData.getValue();
                        if (orderComplete != null
                                && orderComplete.assignment != null
                                && !orderComplete.assignment.isEmpty()
                                && orderComplete.order != null
                        ){
                            Long orderId = orderComplete.order.getId();
                            EditActivity.start(orderView.getContext(),
                                    Order.class.getName(), orderId, orderId);
                        }

                        return true;
                    });

                    // The edit icon on the result card opens the dialog in editResultContainer.
                    assignmentResultContainerView.addAction(R.drawable.ic_mode_edit_24px_white,
                            view -> editResultContainer());

                    // The target menu is inflated with this fragment as listener, so its items
                    // reach onMenuItemClick.
                    targetsView.inflateMenu(R.menu.target, this);
                    timeConstraintsView.setOnEditListener(v -> editTimeConstrains());

                } else {
                    // For non-dispatchers the edit listener is cleared and the targets view
                    // receives 0 as its menu resource.
                    timeConstraintsView.setOnEditListener(null);
                    targetsView.inflateMenu(0, this);
                }

                // The client and contact views become editable only for dispatchers, while the
                // client action menu is inflated for every operator.
                clientView.setEditable(operatorUser.isDispatcher());
                clientView.inflateActionMenu(R.menu.client_action, clientViewActionListener);

                contactView.setEditable(operatorUser.isDispatcher());

                // The call entry is added to the contact view's menu only on devices with
                // telephony, using the same item id that the contact listener checks.
                if (IntentInvoker.hasPhoneFeature(getActivity())) {
                    contactView.getMenu()
                            .add(Menu.NONE, R.id.action_call_client, Menu.NONE, R.string.call_client)
                            .setIcon(R.drawable.ic_phone_48px).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

                // The options menu and the operator can become available in either order. This
                // block covers a menu that already exists, and onCreateOptionsMenu covers an
                // operator that is already known, so both orders end with the same visibility.
                if (optionsMenu != null) {
                    MenuItem menuItemFinishOrder = optionsMenu.findItem(R.id.action_finish);
                    if (menuItemFinishOrder != null) {
                        menuItemFinishOrder.setVisible(operatorUser.isDispatcher());
                    }

                    MenuItem formFields = optionsMenu.findItem(R.id.action_edit_form_infos);
                    if (formFields != null) {
                        formFields.setVisible(operatorUser.isDispatcher());
                    }

                    MenuItem menuItemCopyOrder = optionsMenu.findItem(R.id.action_copy_order);
                    if (menuItemCopyOrder != null) {
                        // operator was assigned from operatorUser at the top of this observer, so
                        // it is the same object here.
                        menuItemCopyOrder.setVisible(operator.isDispatcher());
                    }
                }
            }
        });
    }


    /**
     * Only inflates the layout; view lookup and data binding happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    /**
     * Looks up every child view, wires the client, contact and logical-field listeners, and calls
     * initData last, so the observers never fire before the fields they use are assigned.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        orderView = v.findViewById(R.id.order_view);
        statusView = v.findViewById(R.id.status);
        assignmentOrderType = v.findViewById(R.id.assignment_orderType);
        contractorView = v.findViewById(R.id.contractor_view);
        subContractorView = v.findViewById(R.id.sub_contractor_view);
        vehicleView = v.findViewById(R.id.vehicle_view);
        targetsView = v.findViewById(R.id.targets_view);
        targetsView.setLifeCycleOwner(this);
        clientView = v.findViewById(R.id.client_view);
        contactView = v.findViewById(R.id.contacts_view);

        diagnoseView = v.findViewById(R.id.assignment_order_diagnosis);
        tollExemptView = v.findViewById(R.id.assignment_tollExempt);
        timeConstraintsView = v.findViewById(R.id.time_constraints);
        infoView = v.findViewById(R.id.assignment_order_info);
        infoInternalView = v.findViewById(R.id.assignment_order_info_internal);
        adacMaLpView = v.findViewById(R.id.assignment_order_adac_ma_lp);
        adacHilfeartView = v.findViewById(R.id.assignment_adac_hilfeart);
        operatorRemark = v.findViewById(R.id.operator_remark);
        adacTuerartView = v.findViewById(R.id.assignment_order_adac_tuer_art);
        adacSchwierigkeitView = v.findViewById(R.id.assignment_order_adac_schwierigkeit);
        adacMaxFPView = v.findViewById(R.id.assignment_order_adac_maxfp);
        adacNgwKMView = v.findViewById(R.id.assignment_order_adac_ngw_km);


        clientView.getMenu().add(R.string.call_client)
                .setIcon(R.drawable.ic_phone_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The same listener is installed again through inflateActionMenu in the operator observer.
        clientView.setActionMenuListener(clientViewActionListener);

        contactView.setActionMenuListener(item -> {
            // The selected contact type is read when the click happens, before any work moves to
            // the disk executor.
            ContactReference.ContactType selectedContactType = contactView.getSelectedContactType();
            OrderComplete complete = orderCompleteLiveData.getValue();

            if (item.getItemId() == R.id.action_edit) {
                if (complete == null) return false;
                // getContact may query the database, so the lookup runs on the disk executor and
                // EditContactActivity is started from that thread. Both branches pass the order id
                // and the selected type; only the contact id differs.
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    Contact contact = getContact(selectedContactType);
                    // Without a contact for the selected type, a null contact id is passed.
                    if (contact == null){
                        Long contactId = null;
                        EditContactActivity.showContact(getActivity(), contactId,
                                complete.order.getId(), contactView.getSelectedContactType());
                    } else {
                        EditContactActivity.showContact(getActivity(),
                                contact.getId(),
                                complete.order.getId(), contactView.getSelectedContactType());
                    }
                });
            }

            // Calls the contact of the selected type rather than the order's first client.
            if (item.getItemId() == R.id.action_call_client) {
                callClient(selectedContactType);
                return true;
            }

            return false;
        });

        logicalFieldList = v.findViewById(R.id.logical_field_list);
        // Receives the full list of logical remarks after a toggle. Each remark is written to the
        // assignment's logical remarks. The seven known ids are also copied into the matching
        // vehicle-status flag, and any other id goes only to the assignment. The ids here must
        // match the ones added in bind(VehicleStatus, Assignment).
        logicalFieldList.setOnChangeListener(remarks -> {
            if (orderCompleteLiveData != null
                    && orderCompleteLiveData.getValue() != null
                    && orderCompleteLiveData.getValue().assignment != null
                    && orderCompleteLiveData.getValue().assignment.get(0) != null){
                Assignment assignment = orderCompleteLiveData.getValue().assignment.get(0);
                VehicleStatus vehicleStatus = assignment.getVehicle().getVehicleStatus();
                // A vehicle without a status gets a new one, attached before the loop so that the
                // flags land on the object the vehicle holds.
                if (vehicleStatus == null){
                    vehicleStatus = new VehicleStatus();
                }
                assignment.getVehicle().setVehicleStatus(vehicleStatus);
                for (LogicalFieldList.LogicalRemark remark : remarks){
                    assignment.setLogicalRemark(remark.id, remark.value);

                    switch (remark.id){
                        case "NEEDS_CRANE":
                            vehicleStatus.needsCrane = remark.value;
                            break;
                        case "KEY_AVAILABLE":
                            vehicleStatus.keyAvailable = remark.value;
                            break;
                        case "BURNT":
                            vehicleStatus.isBurntVehicle = remark.value;
                            break;
                        case "LOADED":
                            vehicleStatus.isLoadedVehicle = remark.value;
                            break;
                        case "MOVING":
                            vehicleStatus.isMovingVehicle = remark.value;
                            break;
                        case "TRAILER_ATTACHED":
                            vehicleStatus.isTrailerAttached = remark.value;
                            break;
                        case "LOCATION_CLEANING_NEEDED":
                            vehicleStatus.locationCleaningNeeded = remark.value;
                            break;
                    }
                }
                assignment.getVehicle().setVehicleStatus(vehicleStatus);

                // Stores the assignment locally and passes it to the data store for persistence,
                // both on the network executor and off the main thread.
                CargoApplication application = (CargoApplication)getActivity().getApplication();
                application.getAppExecutors().networkIO().execute(() -> {
                    application.getDatabase().assignmentModel().insert(assignment);
                    application.getDataStore().persistModel(orderId, Assignment.class, assignment.getId());
                });
            }
        });

        // Looked up after the listeners are set but before initData, because the operator observer
        // adds an action to it.
        assignmentResultContainerView = v.findViewById(R.id.assignment_result_container);

        initData();

    }

    /**
     * Resolves the contact for one contact type from the first assignment's contact references.
     * When several references share a type, the last one wins: with DRIVER to 5 and then DRIVER to
     * 9 it loads 9. A DRIVER type without any reference falls back to the order's first client.
     * Returns null when nothing matches or the order is not loaded. It may hit the database, so
     * callers run it on the disk executor.
     */
    private Contact getContact(ContactReference.ContactType selectedContactType) {
        OrderComplete complete = orderCompleteLiveData.getValue();
        if (complete != null
                && !complete.assignment.isEmpty()){
            List<ContactReference> contactReferences =
                    complete.assignment.get(0).getContactReferences();

            ContactReference found = null;
            if (contactReferences != null){
                for (ContactReference contactReference : contactReferences){
                    if (contactReference.type.equals(selectedContactType)){
                        found = contactReference;
                    }
                }
            }
            if (found != null){
                return cargoApplication.getDatabase().contactModel().find(found.contactId);
            }
            // This fallback applies only to DRIVER; other types without a reference give null.
            if (selectedContactType.equals(ContactReference.ContactType.DRIVER)){
                if (!complete.client.isEmpty()) {
                    return complete.client.get(0);
                }
            }

        }
        return null;
    }

    /**
     * Shows the time-constraint dialog as a child fragment for this order and the assignment id
     * held by the loaded order.
     */
    private void editTimeConstrains() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        EditTimeConstraintsDialogFragment dialog = EditTimeConstraintsDialogFragment.createForOrder(
                orderId, orderCompleteLiveData.getValue().order.getAssignmentId());
        dialog.show(ft, "EditTimeConstraintsDialogFragment");
    }

    /**
     * The dynamic field view renders the whole order model.
     */
    private void bind(Order order) {
        orderView.setValue(order);
    }

    /**
     * Fills every view that depends on the assignment. It is called from the order observer and
     * again after the toll flag is toggled. A null assignment, or an order record that has not
     * loaded yet, clears the vehicle, targets, order type and result card, but leaves the remark
     * fields and contacts as they were.
     */
    private void bind(Assignment assignment) {
        OrderComplete orderComplete = orderCompleteLiveData.getValue();

        if (assignment == null || orderComplete == null) {
            assignmentOrderType.setValue(null);
            targetsView.setTargets(null, null);
            vehicleView.setValue(null);

            assignmentResultContainerView.setModel(null);
            return;
        }

        Order order = orderComplete.order;

        vehicleView.setValue(assignment.getVehicle());
        targetsView.setTargets(assignment.getTargets(), order.getId());
        assignmentOrderType.setValue(assignment.getOrderType());

        // The sub-contractor line is shown only when the metadata has a non-null contractorName,
        // and hidden otherwise.
        if (assignment.getMetadata() != null && assignment.getMetadata().get("contractorName") != null) {
            subContractorView.setVisibility(View.VISIBLE);
            subContractorView.setText((CharSequence)assignment.getMetadata().get("contractorName"));
        } else {
            subContractorView.setVisibility(View.GONE);
        }
        // Defaults to false when the key is missing, and a stored null also reads as no. For
        // example, metadata {tollExempt: true} gives the label followed by " JA", and a missing
        // key gives " NEIN".
        Boolean tollExempt = false;
        if (assignment.getMetadata() != null && assignment.getMetadata().containsKey("tollExempt")) {
            tollExempt = (Boolean)assignment.getMetadata().get("tollExempt");
        }

        tollExemptView.setText(getString(R.string.assignment_tollExempt) + ((tollExempt != null && tollExempt) ? " JA" : " NEIN"));

        // Time constraints are set directly, without the hide-when-empty rule of setValue.
        timeConstraintsView.setTimeConstraints(assignment.getTimeConstraints());

        // Remarks are looked up by fixed keys. Missing remarks in the first group become a single
        // space, which is not an empty string, so setValue keeps those fields visible. The last
        // group uses "", so those fields are hidden outside edit mode.
        Remark remarkOrderDiagnosis = assignment.getRemark("ORDER_DIAGNOSIS");
        Remark remarkOrderInfo = assignment.getRemark("ORDER_INFO");
        Remark remarkOrderInfoInternal = assignment.getRemark("ORDER_INFO_INTERNAL");
        Remark remarkMaLpInfo = assignment.getRemark("ADAC_MA_LP");
        Remark remarkHilfeart = assignment.getRemark("ADAC_HILFEART");
        Remark remarkTuerArt = assignment.getRemark("ADAC_TUER_ART");
        Remark remarkSchwierigkeitsgrad = assignment.getRemark("ADAC_SCHWIERIGKEITSGRAD");
        Remark remarkMaxPF = assignment.getRemark("ADAC_MAXFP");
        Remark remarkNgwKm = assignment.getRemark("ADAC_NGW_KM");

        setValue(diagnoseView, remarkOrderDiagnosis != null ? remarkOrderDiagnosis.getText() : " ");
        setValue(infoView, remarkOrderInfo != null ? remarkOrderInfo.getText() : " ");
        setValue(infoInternalView, remarkOrderInfoInternal != null ? remarkOrderInfoInternal.getText() : " ");
        // When the helper returns extra info for the remark text, it is appended in parentheses:
        // text X with info Y shows "X (Y)". Without extra info only the text is shown.
        if (remarkMaLpInfo != null) {
            String malpInfos = PortaUtil.getMaLpInfos(remarkMaLpInfo.getText());
            if (malpInfos != null) {
                setValue(adacMaLpView, remarkMaLpInfo.getText() + " (" + malpInfos + ")");
            } else {
                setValue(adacMaLpView, remarkMaLpInfo.getText());
            }
        } else {
            setValue(adacMaLpView, " ");
        }

        setValue(adacHilfeartView, remarkHilfeart != null ? remarkHilfeart.getText() : " ");

        // Shows the assignment's result status; setValue hides it outside edit mode when the
        // status is null or empty.
        setValue(operatorRemark, assignment.getResultStatus());

        // These remarks are converted to display text by PortaUtil before they are shown.
        setValue(adacTuerartView, remarkTuerArt != null ? PortaUtil.getTuerArt(remarkTuerArt.getText()) : "");
        setValue(adacSchwierigkeitView, remarkSchwierigkeitsgrad != null ? PortaUtil.getSchwierigkeitsgrad(remarkSchwierigkeitsgrad.getText()) : "");
        setValue(adacMaxFPView, remarkMaxPF != null ? remarkMaxPF.getText() : "");
        setValue(adacNgwKMView, remarkNgwKm != null ? remarkNgwKm.getText() : "");

        // The vehicle status takes precedence over the assignment's logical remarks; see
        // bind(VehicleStatus, Assignment).
        bind(assignment.getVehicle().getVehicleStatus(), assignment);

        // Contacts are loaded on the disk executor and applied on the main thread. The map is
        // filled only on the background thread and read only after the hand-off. Because later
        // puts replace earlier ones, a DRIVER reference on the assignment overrides the order's
        // client.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {

            List<ContactReference> contactReferences = assignment.getContactReferences();

            final Map<ContactReference.ContactType, Contact> resultMap = new HashMap<>();
            // Seeds the DRIVER slot from the order's client id before the references are applied.
            if (order.getClientId() != null) {
                resultMap.put(ContactReference.ContactType.DRIVER,
                        cargoApplication.getDatabase().contactModel().find(order.getClientId()));
            }
            for (ContactReference contactReference : contactReferences) {
                resultMap.put(contactReference.type,
                        cargoApplication.getDatabase().contactModel().find(contactReference.contactId));
            }

            cargoApplication.getAppExecutors().mainThread().execute(() -> {
                Iterator<Map.Entry<ContactReference.ContactType, Contact>> iterator = resultMap.entrySet().iterator();
                // The contact view is cleared first, so types without a contact in the map
                // disappear from it.
                contactView.clearContacts();
                while (iterator.hasNext()) {
                    Map.Entry<ContactReference.ContactType, Contact> entry = iterator.next();
                    contactView.setContact(entry.getKey(), entry.getValue());
                }
            });
        });

        // The result card shows the assignment's result container; editResultContainer edits the
        // same object.
        assignmentResultContainerView.setModel(assignment.getResultContainer());
    }

    /**
     * Adds the same seven toggles each time it is called. Their values come from the vehicle
     * status when present, and otherwise from the assignment's logical remarks under the same ids.
     * The ids must match the switch in the logical-field change listener, so that a toggle writes
     * back to the right flag.
     */
    private void bind(VehicleStatus vehicleStatus, Assignment assignment) {
        if (vehicleStatus != null){
            logicalFieldList.addRemark("NEEDS_CRANE",
                    R.drawable.ic_crane_hook_white_36px,
                    R.string.crane_needed,
                    vehicleStatus.needsCrane,
                    false);

            logicalFieldList.addRemark("KEY_AVAILABLE",
                    R.drawable.ic_baseline_vpn_key_white_36px,
                    R.string.key_present,
                    vehicleStatus.keyAvailable,
                    false);

            logicalFieldList.addRemark("BURNT",
                    R.drawable.ic_local_fire_department_24px,
                    R.string.vehicle_status_is_burnt,
                    vehicleStatus.isBurntVehicle,
                    false);

            logicalFieldList.addRemark("LOADED",
                    R.drawable.ic_luggage_24px,
                    R.string.vehicle_status_is_loaded,
                    vehicleStatus.isLoadedVehicle,
                    false);

            logicalFieldList.addRemark("MOVING",
                    R.drawable.ic_trending_flat_24px,
                    R.string.vehicle_status_is_moving,
                    vehicleStatus.isMovingVehicle,
                    false);

            logicalFieldList.addRemark("TRAILER_ATTACHED",
                    R.drawable.ic_rv_hookup_24px,
                    R.string.vehicle_status_has_trailer_attached,
                    vehicleStatus.isTrailerAttached,
                    false);

            logicalFieldList.addRemark("LOCATION_CLEANING_NEEDED",
                    R.drawable.ic_cleaning_services_24px,
                    R.string.vehicle_status_location_cleaning_needed,
                    vehicleStatus.locationCleaningNeeded,
                    false);

        } else {
            // The fallback reads each value through assignment.getLogicalRemark with the same id
            // string used for the toggle.
            logicalFieldList.addRemark("NEEDS_CRANE",
                    R.drawable.ic_crane_hook_white_36px,
                    R.string.crane_needed,
                    assignment.getLogicalRemark("NEEDS_CRANE"),
                    false);

            logicalFieldList.addRemark("KEY_AVAILABLE",
                    R.drawable.ic_baseline_vpn_key_white_36px,
                    R.string.key_present,
                    assignment.getLogicalRemark("KEY_AVAILABLE"),
                    false);

            logicalFieldList.addRemark("BURNT",
                    R.drawable.ic_local_fire_department_24px,
                    R.string.vehicle_status_is_burnt,
                    assignment.getLogicalRemark("BURNT"),
                    false);

            logicalFieldList.addRemark("LOADED",
                    R.drawable.ic_luggage_24px,
                    R.string.vehicle_status_is_loaded,
                    assignment.getLogicalRemark("LOADED"),
                    false);

            logicalFieldList.addRemark("MOVING",
                    R.drawable.ic_trending_flat_24px,
                    R.string.vehicle_status_is_moving,
                    assignment.getLogicalRemark("MOVING"),
                    false);

            logicalFieldList.addRemark("TRAILER_ATTACHED",
                    R.drawable.ic_rv_hookup_24px,
                    R.string.vehicle_status_has_trailer_attached,
                    assignment.getLogicalRemark("TRAILER_ATTACHED"),
                    false);

            logicalFieldList.addRemark("LOCATION_CLEANING_NEEDED",
                    R.drawable.ic_cleaning_services_24px,
                    R.string.vehicle_status_location_cleaning_needed,
                    assignment.getLogicalRemark("LOCATION_CLEANING_NEEDED"),
                    false);
        }

        // Refreshes the list once, after all seven remarks have been added.
        logicalFieldList.notifyDataSetChanged();
    }

    /**
     * A null contractor clears the text instead of leaving the previous name.
     */
    private void bind(Contractor contractor) {
        if (contractor == null) {
            contractorView.setText("");
            return;
        }

        contractorView.setText(contractor.getName());
    }

    /**
     * The client fills the client view and also the DRIVER slot of the contact view. The contact
     * lookup started in bind(Assignment) may finish later; it clears the contact view and sets
     * DRIVER again from the order's client id.
     */
    private void bind(Contact contact) {
        clientView.setValue(contact);
        contactView.setContact(ContactReference.ContactType.DRIVER, contact);
    }

    /**
     * Each of the four named sources shows the icon its enum value provides, and UNKNOWN clears
     * the icon with 0. Any other enum value falls through the switch and leaves the current icon
     * in place.
     */
    private void setOrderSource(OrderComplete orderComplete) {
        OrderUtils.OrderSource orderSource = OrderUtils.getOrderSource(orderComplete);

        switch (orderSource) {
            case AXA:
            case AP:
            case ADAC:
            case ZEITPAD:
                orderView.setIcon(orderSource.getIconRes());
                break;
            case UNKNOWN:
                orderView.setIcon(0);
                break;
        }
    }

    /**
     * Sets the status first and then the interruption state, which the view shows together with
     * the clearance flag.
     */
    private void updateStatus(WorkflowStatus status, InterruptedType interrupted,
                              boolean clearance) {
        statusView.setStatus(status);

        statusView.setInterrupted(interrupted, clearance);
    }

    /**
     * The dispatcher-only items are hidden or shown here only when the operator is already known;
     * otherwise the operator observer does it later through optionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.order_detail, menu);
        optionsMenu = menu;

        if (operator != null) {
            MenuItem menuItemFinishOrder = menu.findItem(R.id.action_finish);
            if (menuItemFinishOrder != null) {
                menuItemFinishOrder.setVisible(operator.isDispatcher());
            }

            MenuItem formFields = optionsMenu.findItem(R.id.action_edit_form_infos);
            if (formFields != null) {
                formFields.setVisible(operator.isDispatcher());
            }

            MenuItem menuItemCopyOrder = menu.findItem(R.id.action_copy_order);
            if (menuItemCopyOrder != null) {
                menuItemCopyOrder.setVisible(operator.isDispatcher());
            }
        }
    }

    /**
     * Routes each options item to its handler. The share-link item needs only the order id, and
     * unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_conversation) {
           showConversation();
            return true;
        } else if (itemId == R.id.action_share) {
            shareOrder();
            return true;
        } else if (itemId == R.id.action_finish) {
            finishOrder();
            return true;
        } else if (itemId == R.id.action_edit_form_infos) {
            showFormInfoEditDialog();
            return true;
        } else if (itemId == R.id.action_forms) {
            showFormDialog();
            return true;
        } else if (itemId == R.id.action_copy_order) {
            showCopyOrderDialog();
            return true;
        } else if (itemId == R.id.action_get_share_link) {
            GetShareLinkDialog.showShareLinkDlg(orderId, getParentFragmentManager());
            return true;
        } else if (itemId == R.id.action_get_swapp_link) {
            openCarBeamApp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Works only for orders whose first contractor has the contractor type checked below. The link
     * is requested from the backend on the network executor and opened with ACTION_VIEW on the
     * main thread. A null link and a backend exception both end in the same error toast.
     */
    private void openCarBeamApp() {
        final OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (orderComplete == null) {
            Toast.makeText(getContext(), "Auftragsobjekt leer!", Toast.LENGTH_LONG).show();
            return;
        }
        // A null or empty contractor list counts as the wrong type; Objects.equals also handles a
        // null type.
        if (orderComplete.contractor == null || orderComplete.contractor.isEmpty()
                || !Objects.equals(orderComplete.contractor.get(0).getType(), "CARBEAM")) {
            Toast.makeText(getContext(), "Kein CarBeam Auftrag!", Toast.LENGTH_LONG).show();
            return;
        }

        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                final String swappLink = cargoApplication.getBackend().getSWAPPLink(orderId);
                if (swappLink == null) {
                    cargoApplication.getAppExecutors().mainThread().execute(() -> Toast.makeText(getContext(), "Fehler beim Erzeugen des SWAPP Links!", Toast.LENGTH_LONG).show());
                    return;
                }
                Log.i(TAG, "SWAPP Link: " + swappLink);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(swappLink));
                cargoApplication.getAppExecutors().mainThread().execute(() -> startActivity(intent));
            } catch (Backend.BackendException ex) {
                Log.e(TAG, "Fehler SWAPP Link", ex);
                cargoApplication.getAppExecutors().mainThread().execute(() -> Toast.makeText(getContext(), "Fehler beim Erzeugen des SWAPP Links!", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Casts the host to OrderDetailActivity, so sharing requires that host. Progress is shown, the
     * order summary is built on the disk executor, and the text is handed to IntentInvoker for
     * sharing. A template error posts a toast to the main thread instead.
     */
    private void shareOrder() {
        OrderDetailActivity activity = (OrderDetailActivity)getActivity();

        AppExecutors appExecutors = ((CargoApplication) activity.getApplication()).getAppExecutors();

        activity.showProgress(true);

        // The host activity is fetched again on the worker thread, because the fragment may have
        // been detached by then.
        appExecutors.diskIO().execute(() -> {
            Activity hostActivity = getActivity();

            if (hostActivity == null) {
                Log.i(TAG, "Keine Activity, abbruch!");
                return;
            }
            try {
                String content = Summary.buildOrderSummary(hostActivity, orderId);

                IntentInvoker.shareOrder(getActivity(), content);
            } catch (CargoException ex) {
                appExecutors.mainThread().execute(() ->
                        Toast.makeText(hostActivity, "Fehler beim erstellen des Templates: "
                                + ex.getMessage(), Toast.LENGTH_LONG).show());
            }

            // Progress is turned off on the main thread after both the success path and the
            // template-error path, unless the activity has been destroyed.
            appExecutors.mainThread().execute(() -> { if(!activity.isDestroyed()) activity.showProgress(false); });
        });
    }

    /**
     * Observes the conversation for this order once: the observer removes itself on the first
     * value. When no conversation exists, createConversationForOrder asks the backend for one. Its
     * success handler stores the row and calls this method again, which then finds the
     * conversation and opens it.
     */
    private void showConversation() {
        LiveData<Conversation> liveData = appDatabase.conversationModel().findForOrderAsync(orderId);
        liveData.observe(this, (conversation) -> {
            liveData.removeObservers(OrderDetailFragment.this);
            if (conversation == null) {
                createConversationForOrder();
            } else {
                ConversationActivity.showConversation(getActivity(), conversation.getId());
            }
        });
    }

    /**
     * Builds a conversation whose title comes from a format string and the order id, with the
     * order's company id, and sends it to the backend asynchronously. The method returns early
     * when the order is not loaded or the fragment has no activity. Network failures and
     * unsuccessful responses are only logged or ignored.
     */
    private void createConversationForOrder() {
        if (orderCompleteLiveData.getValue() == null ||
                orderCompleteLiveData.getValue().order == null ||
                getActivity() == null) {
            return;
        }

        Backend backend = ((CargoApplication) getActivity().getApplication()).getBackend();
        final Conversation conversation = new Conversation();
        conversation.setTitle(String.format(getResources()
                .getString(R.string.conversation_for_order), orderId));
        conversation.setCompanyId(orderCompleteLiveData.getValue().order.getCompanyId());
        conversation.setOrderId(orderId);

        try {
            backend.enqueue(backend.getAddConversationBuilder(conversation).build(),
                    new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "IOException", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The backend returns the new conversation's id in the Cargo-Id response
                        // header.
                        Long id = Long.valueOf(response.header("Cargo-Id"));
                        conversation.setId(id);
                        appDatabase.conversationModel().insertOrReplace(conversation);
                        Activity activity = getActivity();
                        if (activity != null) {
                            // The OkHttp callback does not run on the UI thread, so reopening the
                            // conversation is posted with runOnUiThread, and only while an
                            // activity is attached.
                            activity.runOnUiThread(() -> showConversation());
                        }
                    }
                }
            });
        } catch (IOException ioex) {
            Log.e(TAG, "IOException", ioex);
        }
    }

    /**
     * Hides a field when it is not in edit mode and its value is null or an empty string. A single
     * space counts as non-empty: "" gives GONE and " " gives VISIBLE. A null field view is
     * ignored.
     */
    protected void setValue(FieldViewAbstract fieldView, Object value) {
        if (fieldView == null) return;

        boolean hide = (!fieldView.isEditMode()
                && (value == null || ((value instanceof String) && ((String) value).isEmpty())));

        fieldView.setVisibility(hide ? View.GONE : View.VISIBLE);

        fieldView.setValue(value);
    }

    /**
     * Resolves the contact of the selected type on the disk executor, since getContact may query
     * the database. There are three outcomes: no contact, no phone number, or no telephony, each
     * shown as a toast posted to the main thread. Otherwise the number is dialed from the worker
     * thread.
     */
    private void callClient(ContactReference.ContactType selectedContactType) {
        AppExecutors appExecutors = cargoApplication.getAppExecutors();

        appExecutors.diskIO().execute(() -> {
            Contact contact = getContact(selectedContactType);
            if (contact == null) {
                appExecutors.mainThread().execute(() ->
                        Toast.makeText(getActivity(), "Keine Kunde in Auftrag", Toast.LENGTH_SHORT).show());
                return;
            }

            String phoneNumber = contact.getPhoneNumber();
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                if (!IntentInvoker.hasPhoneFeature(getActivity())) {
                    appExecutors.mainThread().execute(() ->
                            Toast.makeText(getActivity(), "Gerät hat keine Telefoniefunktion!", Toast.LENGTH_LONG).show());
                } else {
                    IntentInvoker.dialPhoneNumber(getActivity(), phoneNumber);
                }
            } else {
                appExecutors.mainThread().execute(() ->
                        Toast.makeText(getActivity(), "Keine Telefonnummer hinterlegt!", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Edits distance, price and the cash flag of the first assignment's result container in a
     * dialog, starting from a new container when none exists. An empty text field leaves that
     * value unchanged. The three-state switch maps its normal, true and false states to null, true
     * and false.
     */
    private void editResultContainer() {
        Activity activity = getActivity();

        OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (orderComplete == null || orderComplete.assignment == null
                || orderComplete.assignment.isEmpty()) {
            Toast.makeText(activity, "Auftragsdaten unvollständig!", Toast.LENGTH_LONG).show();
            return;
        }

        // When the assignment already has a container, the dialog works on that same object.
        ResultContainer container = orderComplete.assignment.get(0).getResultContainer();

        if (container == null) {
            container = new ResultContainer();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Einsatzdaten bearbeiten");

        View view = getLayoutInflater().inflate(R.layout.view_result_container, null, false);

        EditText editTextView = view.findViewById(R.id.result_container_totalDistance);
        if (container.getTotalDistance() != null) {
            editTextView.setText(String.valueOf(container.getTotalDistance()));
        }

        EditText priceEditTextView = view.findViewById(R.id.result_container_price);
        if (container.getPrice() != null) {
            priceEditTextView.setText(String.valueOf(container.getPrice()));
        }

        // A null cash flag shows the switch in its normal state, so "not set" survives a round
        // trip through the dialog.
        ThreeStateSwitch tss = view.findViewById(R.id.result_container_cash);
        if (container.getCash() == null) {
            tss.changeState(ThreeStateSwitch.State.STATE_NORMAL);
        } else if (container.getCash()) {
            tss.changeState(ThreeStateSwitch.State.STATE_TRUE);
        } else {
            tss.changeState(ThreeStateSwitch.State.STATE_FALSE);
        }

        // A final reference is needed so that the button lambda can capture the possibly replaced
        // container.
        final ResultContainer resultContainer = container;

        builder.setView(view);
        builder.setPositiveButton(R.string.apply, (dialog, which) -> {
            try {
                String distance = editTextView.getText().toString();

                // Double.valueOf accepts "12.5" but throws NumberFormatException for "12,5", which
                // lands in the catch below.
                if (!distance.isEmpty()) {
                    resultContainer.setTotalDistance(Double.valueOf(distance));
                }

                String price = priceEditTextView.getText().toString();
                if (!price.isEmpty()) {
                    resultContainer.setPrice(Double.valueOf(price));
                }

                // The switch state is converted back into the nullable Boolean that the container
                // uses.
                switch (tss.getState()) {
                    case STATE_TRUE:
                        resultContainer.setCash(true);
                        break;
                    case STATE_NORMAL:
                        resultContainer.setCash(null);
                        break;
                    case STATE_FALSE:
                        resultContainer.setCash(false);
                        break;
                }

                storeResultContainer(resultContainer);

                dialog.dismiss();
            } catch (Exception ex) {
                // Any exception while applying the values, including number parsing, is logged and
                // shown as a digits-only toast.
                Log.e(TAG, "Exception", ex);
                Toast.makeText(activity, "Bitte geben Sie nur Ziffern ein!",
                        Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * Attaches the container to the first assignment, then stores the assignment and passes it to
     * the data store on the network executor. The order-record check is repeated because the
     * record may have changed while the dialog was open.
     */
    private void storeResultContainer(ResultContainer resultContainer) {
        OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (orderComplete == null || orderComplete.assignment == null
                || orderComplete.assignment.isEmpty()) {
            Toast.makeText(getActivity(), "Auftragsdaten unvollständig!", Toast.LENGTH_LONG).show();
            return;
        }

        Assignment assignment = orderComplete.assignment.get(0);
        assignment.setResultContainer(resultContainer);

        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            cargoApplication.getDatabase().assignmentModel().insert(assignment);
            cargoApplication.getDataStore().persistModel(orderId, assignment, Assignment.class, assignment.getId());
        });
    }

    /**
     * Calls the order's first client directly, without the contact-type lookup; it is used by the
     * client view's menu. It returns silently when no client list is loaded.
     */
    private void callClient() {
        OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (orderComplete == null || orderComplete.client == null || orderComplete.client.isEmpty()) {
            return;
        }

        Contact client = orderComplete.client.get(0);
        if (client == null) {
            Toast.makeText(getActivity(), "Keine Kunde in Auftrag",
                    Toast.LENGTH_SHORT).show();

            return;
        }

        String phoneNumber = client.getPhoneNumber();
        if (!IntentInvoker.hasPhoneFeature(getActivity())
                || phoneNumber == null || phoneNumber.isEmpty()) {
            Toast.makeText(getActivity(), "Gerät hat keine Telefoniefunktion!",
                    Toast.LENGTH_LONG).show();

            return;
        }

        IntentInvoker.dialPhoneNumber(getActivity(), phoneNumber);
    }

    /**
     * Handles the targets view's menu. Edit opens the map editor for the target of the currently
     * selected type, passing its location id, or a null location id with the selected type when
     * the assignment has no such target. The type string must match a TargetType constant name,
     * otherwise valueOf throws IllegalArgumentException.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (R.id.action_edit == item.getItemId() && orderCompleteLiveData != null
                && orderCompleteLiveData.getValue() != null) {
            Assignment assignment = orderCompleteLiveData.getValue().assignment.get(0);
            Target target = assignment.getTarget(targetsView.currentTargetType);
            if (target != null) {
                OrderMapActivity.editLocation(getActivity(), target.getLocationId(),
                        assignment.getId(), TargetType.valueOf(target.getType()), orderId);

                return true;
            } else {
                OrderMapActivity.editLocation(getActivity(), null,  assignment.getId(),
                        TargetType.valueOf(targetsView.currentTargetType), orderId);

                return true;
            }
        }

        return false;
    }

    /**
     * Asks for confirmation first. On OK it looks up the workflow status named END for the
     * assignment type on the disk executor, and asks the sync service to set that status on the
     * order. The local record is not changed here.
     */
    private void finishOrder() {
        OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (orderComplete == null || orderComplete.assignment == null
                || orderComplete.assignment.isEmpty()) {
            return;
        }

        Assignment assignment = orderComplete.assignment.get(0);
        if (assignment == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.finish_order)
                .setMessage(R.string.confirm_finish_order)
                .setPositiveButton("ok", (dialog, which) -> cargoApplication
                        .getAppExecutors().diskIO().execute(() -> {
                    WorkflowStatus endStatus = WorkflowManager.getInstance()
                            .getWorkflowStatus(getActivity(),
                                    assignment.getType(), "END");

                    SyncService.startActionSetOrderStatus(getActivity(),
                            orderComplete.order.getId(), endStatus);

                        })
                )
                .setNegativeButton("Abbrechen", (dialog, which) -> {});
        builder.create().show();
    }

    /**
     * Matches the clicked view by reference. The three remark views open the remark dialog with
     * their key, the toll view flips the flag, and the order-type view opens its dialog. These
     * listeners are attached only for dispatchers.
     */
    @Override
    public void onClick(View v) {
        if (v == diagnoseView) {
            showRemarkDialog("ORDER_DIAGNOSIS");
        }

        if (v == infoView) {
            showRemarkDialog("ORDER_INFO");
        }

        if (v == infoInternalView) {
            showRemarkDialog("ORDER_INFO_INTERNAL");
        }

        if (v == tollExemptView) {
            if (orderCompleteLiveData == null || orderCompleteLiveData.getValue() == null) return;

            OrderComplete complete = orderCompleteLiveData.getValue();
            if (complete.assignment == null || complete.assignment.isEmpty()) return;

            Assignment assignment = orderCompleteLiveData.getValue().assignment.get(0);

            // An assignment without metadata gets an empty map so that the flag can be stored.
            if (assignment.getMetadata() == null) {
                assignment.setMetadata(new HashMap<String, Object>());
            }

            // A missing flag counts as false, so the first click sets it to true.
            Boolean value = (Boolean)assignment.getMetadata().get("tollExempt");
            if (value == null) value = false;

            assignment.getMetadata().put("tollExempt", !value);

            // Rebinds immediately so that the label changes before the database write and the next
            // emission.
            bind(assignment);

            // Stores the assignment locally and starts the sync service's persist action for it,
            // on the network executor.
            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                cargoApplication.getDatabase().assignmentModel().insert(assignment);
                SyncService.startActionPersistModel(getActivity(),
                        orderId, Assignment.class.getSimpleName(), assignment.getId());
            });
        }

        if (v == assignmentOrderType) {
            showAssignmentOrderTypeDlg();
        }
    }

    /**
     * Offers the order types from OrderType.asList, narrowed to the operator's allowed types when
     * the operator has any; a null or empty list means every type. For example, types A, B and C
     * with an operator allowed only B leaves just B. The chosen type is saved and synced on the
     * network executor.
     */
    private void showAssignmentOrderTypeDlg() {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);

        builder.setTitle(R.string.assignment_orderType);

        // Checked after the builder is created; no dialog is shown without a known operator.
        if (operator == null) {
            Toast.makeText(activity, "Ungültiger Benutzer!", Toast.LENGTH_LONG).show();
            return;
        }

        List<String> orderTypes;

        final ListFieldView view;
        if (operator.getOrderTypes() == null || operator.getOrderTypes().isEmpty()) {
            orderTypes = OrderType.asList();
        } else {
            // The predicate keeps the order of OrderType.asList, not the order of the operator's
            // list.
            Predicate<String> predicate =
                    s -> operator.getOrderTypes().contains(s);

            orderTypes = FluentIterable.from(OrderType.asList()).filter(predicate).toList();

        }
        view = new ListFieldView(activity, orderTypes);
        view.setEditMode(true);


        builder.setView(view);

        // The order record is read again at save time, because it may have changed while the
        // dialog was open.
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            OrderComplete orderComplete = orderCompleteLiveData.getValue();

            if (orderComplete == null || orderComplete.assignment == null
                    || orderComplete.assignment.isEmpty()) {
                FragmentActivity hostActivity = getActivity();
                if (hostActivity != null) {
                    Toast.makeText(hostActivity, "Unvollständiger Datensatz!",
                            Toast.LENGTH_LONG).show();
                }

                return;
            }

            final Assignment assignment = orderComplete.assignment.get(0);

            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                assignment.setOrderType(view.getValue());

                cargoApplication.getDatabase().assignmentModel().insert(assignment);
                SyncService.startActionPersistModel(getActivity(),
                        orderId, Assignment.class.getSimpleName(), assignment.getId());
            });

        });

        // Preselects the assignment's current order type, when one is loaded, before the dialog is
        // shown.
        OrderComplete orderComplete = orderCompleteLiveData.getValue();

        if (orderComplete != null && orderComplete.assignment != null
                && !orderComplete.assignment.isEmpty()) {
            view.setValue(orderComplete.assignment.get(0).getOrderType());
        }

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> { });
        builder.show();
    }


    /**
     * Opens the remark editor for one key of this order. On a result, the remark is set on the
     * first assignment, and the assignment is stored locally and passed to the sync service, all
     * on the disk executor.
     */
    private void showRemarkDialog(String key) {
        RemarkEditDialogFragment dialog = RemarkEditDialogFragment.createInstance(orderId, key);

        dialog.setOnResultListener((resultKey, resultValue) ->
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    // The order record is read when the result arrives, not when the dialog opens.
                    Assignment assignment = orderCompleteLiveData.getValue().assignment.get(0);
                    assignment.setRemark(resultKey, resultValue);

                    cargoApplication.getDatabase().assignmentModel().insert(assignment);

                    SyncService.startActionPersistModel(getActivity(),
                            orderId, Assignment.class.getSimpleName(), assignment.getId());
                })
        );

        dialog.show(getFragmentManager(), "RemarkEditDialogFragment");
    }

    /**
     * Lets the user pick one of the forms named in the order's form info and opens a new entry
     * of it.
     */
    private void showFormDialog() {
        // The list comes from the loaded order's form info, so nothing is shown before the first
        // emission.
        if (orderCompleteLiveData.getValue() == null) return;
        FormListView formListView = new FormListView(requireContext());
        formListView.setFormInfoEntryList(orderCompleteLiveData.getValue().order.getFormInfo());
        formListView.setEditRequestListener(new FormListView.FormEditRequest() {
            @Override
            public void onRequestEdit(String form, Long id) {
                // Opens the chosen form for this order; the id comes from the list entry.
                FreeFormActivity.editOrderForm(requireActivity(), orderId, form, id);
            }

            // The pick dialog only asks for edits.
            @Override
            public void onRequestDelete(Long id, Long formId) {
            }

            // E-mail requests are ignored in this pick dialog as well.
            @Override
            public void onRequestEmail(Long id, Long formId) {
            }
        });
        formListView.showFormDialog();
    }

    /**
     * Lets a dispatcher choose which forms the order requires and whether each one is mandatory.
     * The adapter works on a list of clones, so Cancel leaves the order untouched. OK replaces the
     * order's form info with the edited list, then stores the order and passes it to the data
     * store on the network executor.
     */
    private void showFormInfoEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Formulare zum Auftrag hinterlegen");

        View view = getLayoutInflater().inflate(R.layout.dialog_form_info_edit, null);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        FormInfoEditAdapter adapter = new FormInfoEditAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        builder.setView(view);
        builder.setPositiveButton("OK", (dialog, which) -> {
            Order currentOrder = orderCompleteLiveData.getValue().order;

            // Hands over the adapter's own list, so the order now holds the entries that were
            // edited in the dialog.
            currentOrder.setFormInfo(adapter.adapterInfoEntryList);

            cargoApplication.getAppExecutors().networkIO().execute(() -> {
                cargoApplication.getDatabase().orderModel().insertOrReplace(currentOrder);

                cargoApplication.getDataStore().persistModel(currentOrder.getId(), Order.class, currentOrder.getId());
            });
        });

        builder.setNegativeButton("Abbrechen", (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Shows one row per loaded free form and keeps adapterInfoEntryList, the entries that will
     * become the order's form info. Rows report checkbox changes through onValueChange, which
     * adds, updates or removes the entry whose form name matches the row.
     */
    public class FormInfoEditAdapter extends RecyclerView.Adapter<ViewHolder> implements ValueListener<ViewHolder> {
        private List<FormInfoEntry> adapterInfoEntryList;

        /**
         * Entries are cloned so that edits in the dialog don't touch the order's list until OK. An
         * entry that fails to clone is logged and left out.
         */
        public FormInfoEditAdapter() {
            adapterInfoEntryList = new ArrayList<>();

            if (orderCompleteLiveData != null && orderCompleteLiveData.getValue() != null &&
                    orderCompleteLiveData.getValue().order != null &&
                    orderCompleteLiveData.getValue().order.getFormInfo() != null) {
                for (FormInfoEntry formInfoEntry : orderCompleteLiveData.getValue().order.getFormInfo()) {
                    try {
                        adapterInfoEntryList.add(formInfoEntry.clone());
                    } catch (CloneNotSupportedException e) {
                        Log.e(TAG, "CloneNotSupportedException", e);
                    }
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the fragment's layout inflater; each holder reports back to this
            // adapter.
            LayoutInflater inflater = getLayoutInflater();

            ViewHolder vh = new ViewHolder(inflater.inflate(R.layout.list_item_form_info, parent, false));
            vh.setValueListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions index formList. The matching entry is looked up by form name. Without a
            // match, both checkboxes are cleared.
            FreeForm freeForm = formList.get(position);
            holder.bind(freeForm);
            // Clears checkboxes left over from the row's previous use. bind sets
            // ignoreValueChanges around its own changes, so neither reset nor match reaches
            // onValueChange.
            holder.bind((FormInfoEntry) null);

            // The first entry with a matching form name is shown.
            for (FormInfoEntry entry : adapterInfoEntryList) {
                if (entry.getForm().equals(freeForm.formName)) {
                    holder.bind(entry);
                    break;
                }
            }
        }

        /**
         * Rows follow formList, so a list that has not loaded gives an empty dialog.
         */
        @Override
        public int getItemCount() {
            if (formList == null) return 0;

            return formList.size();
        }

        /**
         * Finds the entry for the row's form name and applies one of three cases. Active with an
         * existing entry updates its optional flag. Active without an entry appends a new one.
         * Inactive with an existing entry removes it. For example, ticking mandatory on an
         * inactive row matches none of the cases, so nothing changes until active is ticked as
         * well.
         */
        @Override
        public void onValueChange(View view, ViewHolder viewHolder) {
            FormInfoEntry formInfoEntry = null;
            int index = -1;

            for (int i = 0, n = adapterInfoEntryList.size(); i < n; i++) {
                FormInfoEntry entry = adapterInfoEntryList.get(i);
                if (viewHolder.freeFormName.equals(entry.getForm())) {
                    index = i;
                    formInfoEntry = entry;
                    break;
                }
            }

            if (viewHolder.isActive() && index >= 0) {
                formInfoEntry.setOptional(viewHolder.isOptional());
            }

            if (viewHolder.isActive() && index < 0) {
                formInfoEntry = new FormInfoEntry();
                formInfoEntry.setForm(viewHolder.freeFormName);
                formInfoEntry.setOptional(viewHolder.isOptional());

                adapterInfoEntryList.add(formInfoEntry);
            }

            if (!viewHolder.isActive() && index >= 0) {
                adapterInfoEntryList.remove(index);
            }
        }
    }

    /**
     * Both checkboxes share one listener that forwards every user change to the adapter.
     * isOptional is the inverse of the mandatory box.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private TextView labelView;
        CheckBox activeCheckbox;
        CheckBox mandatoryCheckbox;

        private ValueListener<ViewHolder> valueListener;

        private String freeFormName;
        /**
         * Set while bind changes the boxes programmatically, so that those changes are not
         * reported as user edits.
         */
        private boolean ignoreValueChanges = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.label_view);
            activeCheckbox = itemView.findViewById(R.id.check_active);
            activeCheckbox.setOnCheckedChangeListener(this);
            mandatoryCheckbox = itemView.findViewById(R.id.check_mandatory);
            mandatoryCheckbox.setOnCheckedChangeListener(this);
        }

        public void bind(FreeForm freeForm) {
            labelView.setText(freeForm.formName);
            this.freeFormName = freeForm.formName;
        }

        /**
         * A null entry means the form is not attached: both boxes are cleared. An entry ticks
         * active and shows mandatory when the entry is not optional.
         */
        public void bind(FormInfoEntry formInfoEntry) {
            ignoreValueChanges = true;
            if (formInfoEntry == null) {
                activeCheckbox.setChecked(false);
                mandatoryCheckbox.setChecked(false);
            } else {
                activeCheckbox.setChecked(true);
                mandatoryCheckbox.setChecked(!formInfoEntry.getOptional());
            }
            ignoreValueChanges = false;
        }

        public void setValueListener(ValueListener<ViewHolder> listener) {
            this.valueListener = listener;
        }

        /**
         * Reports a change only when a listener is set and the change did not come from bind.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (valueListener != null && !ignoreValueChanges) {
                valueListener.onValueChange(itemView, this);
            }
        }

        public boolean isActive() {
            return activeCheckbox.isChecked();
        }

        public boolean isOptional() {
            return !mandatoryCheckbox.isChecked();
        }

        /**
         * Lets other code suppress change reports around its own programmatic updates, just as
         * bind does.
         */
        public void setIgnoreValueChanges (boolean ignoreChanges) {
            ignoreValueChanges = ignoreChanges;
        }

    }

    /**
     * Asks for confirmation; only OK starts the copy in doCopyOrder.
     */
    private void showCopyOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Auftragskopie");
        builder.setMessage("Soll der Auftrag wirklich kopiert werden?");
        builder.setPositiveButton("OK", (dialog, which) -> doCopyOrder());
        builder.setNegativeButton("Abbrechen", (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Asks the backend to copy this order on the network executor while progress is shown on the
     * host. Success and failure each post a toast and hide progress on the main thread. The copy
     * itself is not opened here.
     */
    private void doCopyOrder() {
        OrderDetailActivity activity = (OrderDetailActivity)getActivity();
        if (activity == null) {
            return;
        }

        // The host is cast to OrderDetailActivity for showProgress, so the copy needs that host.
        activity.showProgress(true);

        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getBackend().copyOrder(orderId);
                // The activity is fetched again on the main thread, because the fragment may have
                // been detached while the request ran.
                cargoApplication.getAppExecutors().mainThread()
                        .execute(() -> {
                            OrderDetailActivity hostActivity =
                                    (OrderDetailActivity)getActivity();

                            if (hostActivity != null) {
                                Toast.makeText(hostActivity,
                                        "Auftrag erfolgreich kopiert!",
                                        Toast.LENGTH_LONG).show();
                                hostActivity.showProgress(false);
                            }
                        });
            } catch (Backend.BackendException ex) {
                // Backend errors are logged through the exception's own log method before the
                // error toast is posted.
                ex.log(TAG);
                cargoApplication.getAppExecutors().mainThread()
                        .execute(() -> {
                            OrderDetailActivity hostActivity =
                                    (OrderDetailActivity)getActivity();

                            if (hostActivity != null) {
                                Toast.makeText(hostActivity,
                                        "Fehler beim kopieren des Auftrags!",
                                        Toast.LENGTH_LONG).show();
                                hostActivity.showProgress(false);
                            }
                        });
            }
        });
    }
}
