/*
 * Shows the details of one order from the LiveData<OrderComplete> that the host OrderBaseActivity
 * supplies. onAttach stores the host, onViewCreated looks up the child views and then calls
 * initData, which observes the LiveData and binds any value already present. onChanged fills the
 * views from the order and from the first assignment, contractor and client, and applies a
 * workflow status that is looked up asynchronously. Contacts and locations for the assignment are
 * loaded on the disk IO executor and handed back to the main thread. The host's editable flag sets
 * which views can be edited and whether empty fields are hidden.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.belsara.common_libs.activities.OrderBaseActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.InterruptedType;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.util.OrderUtils;
import de.belsara.common_libs.util.PortaUtil;
import de.belsara.common_libs.views.ContactView;
import de.belsara.common_libs.views.DynamicModelFieldView;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.LogicalFieldList;
import de.belsara.common_libs.views.OrderStatusView;
import de.belsara.common_libs.views.TargetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment representing a single Orders detail screen.
 */
public class OrderFragment extends Fragment implements Observer<OrderComplete> {
    private static final String TAG = "OrderFragment";

    /**
     * These view references are null until onViewCreated has looked them up.
     */
    private DynamicModelFieldView orderView;
    private OrderStatusView statusView;
    private TextView contractorView;
    private TextView subContractorView;
    private DynamicModelFieldView vehicleView;
    private TargetView targetsView;
    private DynamicModelFieldView clientView;
    private LogicalFieldList logicalFieldList;
    private ContactView contactView;
    private FieldView diagnoseView;
    private FieldView infoView;
    private FieldView infoInternalView;
    private FieldView adacMaLpView;
    private FieldView remarkAdacHilfeart;
    private FieldView operatorRemark;

    /**
     * Set in onAttach and cleared in onDetach; the background work started in bind(Assignment)
     * checks it for null because detaching can happen while that work runs.
     */
    private OrderBaseActivity orderBaseActivity;

    /**
     * Kept as a field so bind(Assignment) can read the current container and take the order from
     * it.
     */
    private LiveData<OrderComplete> orderCompleteLiveData;

    public OrderFragment() {
    }

    /**
     * Takes no arguments because all data comes from the host activity, not from an arguments
     * bundle.
     */
    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        orderView = v.findViewById(R.id.order_view);
        statusView = v.findViewById(R.id.status);
        contractorView = v.findViewById(R.id.contractor_view);
        subContractorView = v.findViewById(R.id.sub_contractor_view);
        vehicleView = v.findViewById(R.id.vehicle_view);
        // This works because the fragment lifecycle calls onAttach before the view is created, so
        // the host is already set here.
        vehicleView.setEditable(this.orderBaseActivity.isEditable());

        targetsView = v.findViewById(R.id.targets_view);
        // The targets menu is only added when the order can be edited.
        if (this.orderBaseActivity.isEditable())
            targetsView.inflateMenu(R.menu.target, (item) -> {

                return false;
            });
        targetsView.setLifeCycleOwner(this);

        clientView = v.findViewById(R.id.client_view);

        contactView = v.findViewById(R.id.contacts_view);
        contactView.setEditable(this.orderBaseActivity.isEditable());

        diagnoseView = v.findViewById(R.id.assignment_order_diagnosis);
        infoView = v.findViewById(R.id.assignment_order_info);
        remarkAdacHilfeart = v.findViewById(R.id.assignment_adac_hilfeart);
        infoInternalView = v.findViewById(R.id.assignment_order_info_internal);
        adacMaLpView = v.findViewById(R.id.assignment_order_adac_ma_lp);

        operatorRemark = v.findViewById(R.id.operator_remark);

        // Adds a call-client action to the client view's menu; SHOW_AS_ACTION_IF_ROOM shows it as
        // an icon when there is space.
        clientView.getMenu().add(R.string.call_client).setIcon(R.drawable.ic_phone_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        logicalFieldList = v.findViewById(R.id.logical_field_list);

        // Runs last because onChanged writes into the views looked up above.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OrderBaseActivity, otherwise this cast throws ClassCastException.
        orderBaseActivity = (OrderBaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets the pending disk and main-thread tasks see the detach and
        // stop early.
        this.orderBaseActivity = null;
    }

    private void initData() {
        if (orderBaseActivity != null) {
            orderCompleteLiveData = orderBaseActivity.getOrderComplete();
            // Tying the observer to the view lifecycle stops updates once the view is destroyed,
            // and a recreated view registers a new observer.
            orderCompleteLiveData.observe(getViewLifecycleOwner(), this);

            // LiveData also delivers its current value to a new observer once the owner is
            // started, so the same value can be bound twice and each bind must be safe to repeat.
            OrderComplete orderComplete = orderCompleteLiveData.getValue();
            if (orderComplete != null)
                onChanged(orderComplete);
        }
    }

    @Override
    public void onChanged(OrderComplete orderComplete) {
        // Without an order nothing is bound and the views keep their previous content.
        if (orderComplete != null && orderComplete.order != null) {
            setOrderSource(orderComplete);
            bind(orderComplete.order);

            Assignment assignment = null;
            if (orderComplete.assignment != null && !orderComplete.assignment.isEmpty()) {
                // Only the first assignment is shown; a null or empty list leaves the vehicle,
                // remark and status views unchanged.
                assignment = orderComplete.assignment.get(0);
                bind(assignment);

                // A copy is needed because assignment is assigned twice, so it is not effectively
                // final and the anonymous observer cannot capture it.
                Assignment finalAssignment = assignment;
                // The status is looked up from the assignment type together with the order's
                // status id.
                LiveData<WorkflowStatus> workflowStatusLiveData = WorkflowManager.getInstance().getWorkflowStatusAsync(getActivity(), finalAssignment.getType(), orderComplete.order.getStatusId());
                workflowStatusLiveData.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<WorkflowStatus>() {
                    @Override
                    public void onChanged(WorkflowStatus workflowStatus) {
                        if (workflowStatus != null) {
                            // An interrupted type that is null or matches no constant name is
                            // passed on as null.
                            updateStatus(workflowStatus, InterruptedType.parse(finalAssignment.getInterruptedType()), orderComplete.order.getClearance());
                            targetsView.setTargetType(workflowStatus.getNextTargetType());

                            // The observer removes itself after the first non-null status, so the
                            // status is applied once; each onChanged registers a fresh observer.
                            workflowStatusLiveData.removeObserver(this);
                        }
                    }
                });
            }

            if (orderComplete.contractor != null && !orderComplete.contractor.isEmpty()) {
                Contractor contractor = orderComplete.contractor.get(0);
                bind(contractor);
            }

            if (orderComplete.client != null && !orderComplete.client.isEmpty()) {
                Contact client = orderComplete.client.get(0);
                bind(client);
            }
        }
    }

    private void setOrderSource(OrderComplete orderComplete) {
        OrderUtils.OrderSource orderSource = OrderUtils.getOrderSource(orderComplete);
        // The icon depends on the source that OrderUtils works out from the whole container, not
        // from the order alone.
        orderView.setIcon(orderSource.getIconRes());
    }

    private void bind(Contact contact) {
        clientView.setValue(contact);
        // The client is also shown in the contacts view as the MEMBER contact.
        contactView.setContact(ContactReference.ContactType.MEMBER, contact);
    }

    private void bind(Contractor contractor) {
        // A null contractor clears the text instead of keeping an old name.
        if (contractor == null)
            contractorView.setText("");
        else
            contractorView.setText(contractor.getName());
    }

    private void updateStatus(WorkflowStatus workflowStatus, InterruptedType interruptedType, Boolean clearance) {
        statusView.setStatus(workflowStatus);
        // The interruption and the clearance flag are passed together because the status view
        // shows them as one state.
        statusView.setInterrupted(interruptedType, clearance);
    }

    private void bind(final Assignment assignment) {
        // The order comes from the LiveData's current value; if that value is null, the else
        // branch clears targets and vehicle.
        OrderComplete orderComplete = orderCompleteLiveData.getValue();
        if (assignment != null && orderComplete != null) {
            Order order = orderComplete.order;
            vehicleView.setValue(assignment.getVehicle());
            // The sub-contractor line shows only when the metadata holds a non-null
            // contractorName; the cast throws if that value is not a CharSequence.
            if (assignment.getMetadata() != null && assignment.getMetadata().get("contractorName") != null) {
                subContractorView.setVisibility(View.VISIBLE);
                subContractorView.setText((CharSequence) assignment.getMetadata().get("contractorName"));
            } else {
                subContractorView.setVisibility(View.GONE);
            }

            // For each missing remark the code passes a single space, which is not an empty
            // string, so setValue keeps that field visible even in read-only mode.
            Remark remarkDiagnose = assignment.getRemark("ORDER_DIAGNOSIS");
            Remark remarkInfo = assignment.getRemark("ORDER_INFO");
            Remark remarkInfoInternal = assignment.getRemark("ORDER_INFO_INTERNAL");
            Remark remarkAdacMaLp = assignment.getRemark("ADAC_MA_LP");
            Remark remarkAdacHilfeArt = assignment.getRemark("ADAC_HILFEART");
            if (remarkDiagnose != null) {
                setValue(diagnoseView, remarkDiagnose.getText());
            } else {
                setValue(diagnoseView, " ");
            }
            if (remarkInfo != null) {
                setValue(infoView, remarkInfo.getText());
            } else {
                setValue(infoView, " ");
            }

            if (remarkInfoInternal != null) {
                setValue(infoInternalView, remarkInfoInternal.getText());
            } else {
                setValue(infoInternalView, " ");
            }

            if (remarkAdacMaLp != null) {
                FieldView ma = null;
                ma = this.adacMaLpView;
                // When PortaUtil returns extra info it is added in parentheses, so text "A" with
                // info "B" is shown as "A (B)".
                String maInfos = PortaUtil.getMaLpInfos(remarkAdacMaLp.getText());
                if (maInfos != null)
                    setValue(ma, remarkAdacMaLp.getText() + " (" + maInfos + ")");
                else {
                    setValue(ma, remarkAdacMaLp.getText());
                }
            } else {
                setValue(this.adacMaLpView, " ");
            }

            if (remarkAdacHilfeArt != null) {
                setValue(remarkAdacHilfeart, remarkAdacHilfeArt.getText());
            } else {
                setValue(remarkAdacHilfeart, " ");
            }

            // A null result status hides the operator remark in read-only mode.
            setValue(operatorRemark, assignment.getResultStatus());

            // Both logical remarks are added before notifyDataSetChanged, so the list redraws once
            // with both.
            logicalFieldList.addRemark("NEEDS_CRANE", R.drawable.ic_crane_hook_white_36px, R.string.crane_needed, assignment.getLogicalRemark("NEEDS_CRANE"), false);
            logicalFieldList.addRemark("KEY_AVAILABLE", R.drawable.ic_baseline_vpn_key_white_36px, R.string.key_present, assignment.getLogicalRemark("KEY_AVAILABLE"), false);
            logicalFieldList.setEditable(this.orderBaseActivity.isEditable());
            logicalFieldList.notifyDataSetChanged();

            if (this.orderBaseActivity == null)
                return;

            // Contacts and locations are loaded on the disk IO executor so the main thread is not
            // blocked.
            this.orderBaseActivity.getCargoApplication().getAppExecutors().diskIO().execute(() -> {
                if (this.orderBaseActivity == null)
                    return;

                //load contacts
                List<ContactReference> contactReferences = assignment.getContactReferences();
                Map<ContactReference.ContactType, Contact> contacts = new HashMap<>();
                for (ContactReference contactRef : contactReferences) {
                    // The map keeps one contact per type; if two references share a type, the
                    // later one wins.
                    contacts.put(contactRef.type, this.orderBaseActivity.getContact(contactRef.contactId));
                }

                //load locations
                List<Long> locationIds = new ArrayList<>();
                // SERVICE_POINT counts as the origin and DELIVERY_POINT as the destination; a
                // missing target or location id is skipped, so 0 to 2 ids are requested.
                Target targetOrigin = assignment.getTarget(TargetType.SERVICE_POINT.toString());
                Target targetDestination = assignment.getTarget(TargetType.DELIVERY_POINT.toString());

                if (targetOrigin != null && targetOrigin.getLocationId() != null)
                    locationIds.add(targetOrigin.getLocationId());
                if (targetDestination != null && targetDestination.getLocationId() != null)
                    locationIds.add(targetDestination.getLocationId());
                List locations = this.orderBaseActivity.getLocations(locationIds);

                // the activity may be detached meanwhile, so read it once
                OrderBaseActivity activity = this.orderBaseActivity;
                if (activity == null)
                    return;

                // The view updates are posted to the main thread because the views may only be
                // changed there.
                activity.getCargoApplication().getAppExecutors().mainThread().execute(() -> {
                    // Checked again because the fragment may detach between posting this task and
                    // running it.
                    if (this.orderBaseActivity == null)
                        return;

                    //set locations
                    targetsView.setLocations(locations);
                    //set targets
                    targetsView.setTargets(assignment.getTargets(), order.getId());

                    //set contacts
                    for (Map.Entry<ContactReference.ContactType, Contact> entry : contacts.entrySet()) {
                        // A MEMBER reference arrives after the synchronous bind(Contact) and then
                        // replaces the client contact shown there.
                        contactView.setContact(entry.getKey(), entry.getValue());
                    }
                });
            });
        } else {
            // With no assignment or no current container, the targets and vehicle are cleared.
            targetsView.setTargets(null, null);
            vehicleView.setValue(null);
        }
    }

    private void bind(Order order) {
        orderView.setValue(order);
    }

    /**
     * A null field is ignored. In read-only mode a null or empty-string value hides the field; in
     * editable mode the field always stays visible so it can be filled in.
     */
    protected void setValue(FieldViewAbstract field, Object value) {
        if (field == null)
            return;

        // For example, in read-only mode "" is hidden while " " stays visible.
        if (!orderBaseActivity.isEditable() && (value == null || (value instanceof String && ((String) value).isEmpty())))
            field.setVisibility(View.GONE);
        else
            field.setVisibility(View.VISIBLE);

        field.setValue(value);
    }
}
