/*
 * Shows the current selections for a new order, opens the workflow, contractor and branch
 * selection screens, and sends the order to the backend. onViewCreated binds the views, takes the
 * activity-scoped NewOrderViewModel and wires observers in setupData, so button labels, the
 * validation error list, the create button state and the allowed order types follow the view
 * model's LiveData. Between onStart and onPause the fragment sets the activity's
 * backpressedBlocked flag. Creating an order builds and sends it on the network executor, then
 * shows the result on the main thread, clears the flag and goes back.
 */
package de.belsara.common_libs.fragments.neworder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.FluentIterable;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.ActivityNewOrder;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.models.enums.OrderType;
import de.belsara.common_libs.util.ValueHolder;
import de.belsara.common_libs.viewmodel.NewOrderViewModel;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class FragmentNewOrderOverview extends Fragment {
    private static final String TAG = "FragmentNewOrderOver";
    private NewOrderViewModel viewModel;
    private Button workflowBtn;
    private Button contractorBtn;
    private Button branchBtn;
    private Button createOrderBtn;
    private Spinner orderTypeSpinner;
    private OperatorUser operatorUser;

    protected ListView errorListView;
    protected ArrayAdapter<String> errorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_order_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        workflowBtn = view.findViewById(R.id.workflow_btn);
        contractorBtn = view.findViewById(R.id.contractor_btn);
        branchBtn = view.findViewById(R.id.branch_btn);
        createOrderBtn = view.findViewById(R.id.create_btn);
        orderTypeSpinner = view.findViewById(R.id.order_type_spinner);

        // Must be assigned before setupData, which observes its LiveData; activity scope makes the
        // selections from the other fragments visible here.
        viewModel = new ViewModelProvider(requireActivity()).get(NewOrderViewModel.class);

        // find data for views
        setupData();

        // OnClickListener
        workflowBtn.setOnClickListener(v -> {
            // try to get activity
            ActivityNewOrder activity = (ActivityNewOrder) getActivity();
            // The cast assumes the host is ActivityNewOrder; when the fragment is detached the
            // click is ignored.
            if (activity != null) {
                activity.navigateTo(ActivityNewOrder.ActivityNewOrderDestination.WORKFLOW);
            }
        });
        contractorBtn.setOnClickListener(v -> {
            // try to get activity
            ActivityNewOrder activity = (ActivityNewOrder) getActivity();
            if (activity != null) {
                activity.navigateTo(ActivityNewOrder.ActivityNewOrderDestination.CONTRACTOR);
            }
        });
        branchBtn.setOnClickListener(v -> {
            // try to get activity
            ActivityNewOrder activity = (ActivityNewOrder) getActivity();
            if (activity != null) {
                activity.navigateTo(ActivityNewOrder.ActivityNewOrderDestination.BRANCH);
            }
        });
        // Selections are read at click time from the view model instead of being cached from the
        // observers.
        createOrderBtn.setOnClickListener(v -> {
            Contractor contractor = viewModel.selectedContractor.getValue();
            Workflow workflow = viewModel.selectedWorkflow.getValue();
            Branch branch = viewModel.selectedBranch.getValue();

            Object orderType = orderTypeSpinner.getSelectedItem();

            // Branch is optional; without a workflow, contractor or order type the click does
            // nothing. The button is additionally disabled while validLiveData reports errors.
            if (workflow != null && contractor != null && orderType != null) {
                addOrder(contractor, workflow.getWorkflowId(), branch, orderType.toString());
            }
        });

        errorListView = view.findViewById(R.id.error_list);
        // Rows use list_item_error, with each message placed in its view with id text; contents
        // are replaced by the validLiveData observer.
        errorAdapter = new ArrayAdapter<>(requireActivity(), R.layout.list_item_error, R.id.text);
        errorListView.setAdapter(errorAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // try to get activity
        ActivityNewOrder activity = (ActivityNewOrder) getActivity();
        if (activity != null) {
            Log.i(TAG, "backpressedBlocked = true");
            // Set here and cleared in onPause; addOrder also clears it before leaving the screen.
            activity.backpressedBlocked = true;
        } else {
            Log.i(TAG, "no activity");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // try to get activity
        ActivityNewOrder activity = (ActivityNewOrder) getActivity();
        if (activity != null) {
            activity.backpressedBlocked = false;
            Log.i(TAG, "backpressedBlocked = false");
        } else {
            Log.i(TAG, "no activity");
        }
    }

    private void setupData() {
        // The direct bind shows the current value, or the placeholder text when nothing is
        // selected yet, right away; the observer keeps the label in sync afterwards.
        viewModel.selectedWorkflow.observe(getViewLifecycleOwner(), this::bind);
        bind(viewModel.selectedWorkflow.getValue());

        viewModel.selectedContractor.observe(getViewLifecycleOwner(), this::bind);
        bind(viewModel.selectedContractor.getValue());

        viewModel.selectedBranch.observe(getViewLifecycleOwner(), this::bind);
        bind(viewModel.selectedBranch.getValue());

        viewModel.validLiveData.observe(getViewLifecycleOwner(), list -> {
            errorAdapter.clear();
            errorAdapter.addAll(list);

            // An empty error list enables the create button tinted green; any entry disables it
            // tinted red while the messages appear in the error list.
            if (list.isEmpty()) {
                createOrderBtn.setEnabled(true);
                createOrderBtn.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
            } else {
                createOrderBtn.setEnabled(false);
                createOrderBtn.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            }
        });

        // authorization
        viewModel.getCurrentOperator().observe(getViewLifecycleOwner(), operator -> {
            operatorUser = operator;

            List<String> data;
            // No order types on the operator means no restriction, so every type from
            // OrderType.asList is offered; otherwise only the listed ones remain, in asList order.
            if (operatorUser.getOrderTypes() == null || operatorUser.getOrderTypes().isEmpty()) {
                data = OrderType.asList();
            } else {
                data = FluentIterable.from(OrderType.asList()).filter(s -> operatorUser.getOrderTypes().contains(s)).toList();
            }

            // A new adapter is set on each operator emission, which replaces the spinner's items
            // and its current selection.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data);
            orderTypeSpinner.setAdapter(spinnerArrayAdapter);
        });
    }

    // Data Binding ====================================================================================================
    private void bind(Workflow workflow) {
        if (workflow != null) {
            workflowBtn.setText(workflow.getLabel());
        } else {
            workflowBtn.setText("Keine Angaben");
        }
    }

    private void bind(Contractor contractor) {
        if (contractor != null) {
            contractorBtn.setText(contractor.getName());
        } else {
            contractorBtn.setText("Keine Angaben");
        }
    }

    private void bind(Branch branch) {
        if (branch != null) {
            // Shown as short name and name joined by a colon, e.g. short name "B1" and name
            // "Mitte" give "B1:Mitte".
            branchBtn.setText(branch.getShortName() + ":" + branch.getName());
        } else {
            branchBtn.setText("Keine Angaben");
        }
    }

    private void addOrder(Contractor contractor, String workflowId, Branch branch, String orderType) {
        if (contractor == null) {
            Toast.makeText(getActivity(), "Kein Auftraggeber ausgewählt", Toast.LENGTH_LONG).show();
        } else {
            Activity activity = getActivity();

            // Nothing is sent when the fragment is no longer attached.
            if (activity == null) {
                return;
            }

            CargoApplication application = (CargoApplication) activity.getApplication();
            Backend backend = application.getBackend();

            // The local database lookup and the HTTP request run on the networkIO executor, off
            // the main thread.
            application.getAppExecutors().networkIO().execute(() -> {

                // Clearance starts false and only the non-dispatcher case below sets it; branch
                // fields stay unset when no branch was chosen, and the target date is the moment
                // of sending.
                Order order = new Order();
                order.setClearance(false);
                order.setContractorId(contractor.getId());
                if (branch != null) {
                    order.setBranch(branch.getShortName());
                    order.setBranchId(branch.getId());
                }
                order.setTargetDate(new Date());

                // non-dispatchers get the order assigned to themselves and cleared directly
                OperatorUser self = application.getDatabase().operatorUserModel().find(application.getOperatorId());
                if (!self.isDispatcher()) {
                    order.setOperatorId(self.getId());
                    order.setClearance(true);
                }

                try {
                    // If building the request throws JsonProcessingException, only a log entry is
                    // written: no toast, no navigation, and backpressedBlocked is left unchanged.
                    Request.Builder builder = backend.getAddNewOrderRequest(order, workflowId, orderType);

                    // Carries the result message from this worker lambda into the main-thread
                    // lambda, since a local assigned in both the try and catch branches could not
                    // be captured there.
                    ValueHolder<String> holder = new ValueHolder<>();
                    try {
                        // A non-successful response and an IOException produce different failure
                        // messages, so the user can tell a rejected order from an unreachable
                        // server.
                        if (!backend.execute(builder.build()).isSuccessful()) {
                            holder.setValue("Auftrag konnte nicht angelegt werden!");
                        } else holder.setValue("Auftrag angelegt!");
                    } catch (IOException e) {
                        Log.e(TAG, "IOException", e);
                        holder.setValue("Auftrag konnte nicht angelegt werden! Server nicht erreichbar!");
                    }

                    // Toast and navigation must run on the main thread; getActivity is checked
                    // again because the fragment may have been detached while the request ran.
                    application.getAppExecutors().mainThread().execute(() -> {
                        ActivityNewOrder activity3 = (ActivityNewOrder) getActivity();
                        if (activity3 != null) {
                            Toast.makeText(activity, holder.getValue(), Toast.LENGTH_LONG).show();
                            // Cleared before onBackPressed so the activity sees the flag false
                            // during that call.
                            activity3.backpressedBlocked = false;
                            activity3.onBackPressed();
                        }
                    });
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "JsonProcessingException", e);
                }
            });
        }
    }

}
