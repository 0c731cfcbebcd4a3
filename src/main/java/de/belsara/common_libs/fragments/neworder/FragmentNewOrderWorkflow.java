/*
 * Lets the user pick the workflow for a new order from the workflow list in the activity-scoped
 * NewOrderViewModel, on top of the generic list-select fragment that provides the filter field and
 * the rows. onCreate fetches the view model, which getData needs when the base class sets up its
 * data in onViewCreated. Filtering matches either the workflow id or its label. Selecting a row
 * stores the workflow in the view model and navigates back to the overview, whose workflow button
 * observes it.
 */
package de.belsara.common_libs.fragments.neworder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.activities.ActivityNewOrder;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.viewmodel.NewOrderViewModel;

import java.util.List;
import java.util.Locale;

public class FragmentNewOrderWorkflow extends FragmentListSelect<Workflow, FragmentNewOrderWorkflow.WorkflowHolder> {
    private NewOrderViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity scope shares this instance with the overview, which later sends the selected
        // workflow's id with the new order.
        viewModel = new ViewModelProvider(requireActivity()).get(NewOrderViewModel.class);
    }

    @Override
    protected LiveData<List<Workflow>> getData() {
        return viewModel.getWorkflows();
    }

    @NonNull
    @Override
    public WorkflowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkflowHolder(getLayoutInflater().inflate(R.layout.list_item_workflow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkflowHolder holder, int position) {
        // Indexes the filtered list kept by the base class, so positions match the visible rows.
        holder.bind(list.get(position));
    }

    @Override
    protected boolean doFilter(Workflow data, String filter) {
        // Case-insensitive substring match on id or label, nulls counting as empty through
        // toNonNullString; e.g. filter "tour" matches label "Tour Nord" as "TOUR NORD" contains
        // "TOUR". Blank filters never reach this method.
        return StringUtil.toNonNullString(data.getWorkflowId()).toUpperCase(Locale.ROOT).contains(filter.toUpperCase())
                || StringUtil.toNonNullString(data.getLabel()).toUpperCase(Locale.ROOT).contains(filter.toUpperCase());
    }

    @Override
    protected void onSelect(Workflow element) {
        // The overview reads this selection both for its button label and when creating the order;
        // navigation back is skipped if the fragment is detached.
        viewModel.setWorkflow(element);

        // go back
        ActivityNewOrder activity = (ActivityNewOrder) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Finds the label and id text views once per inflated row so bind only sets text.
     */
    public static class WorkflowHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView workflowId;

        public WorkflowHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.workflow_name);
            workflowId = itemView.findViewById(R.id.workflow_id);
        }

        public void bind(Workflow workflow) {
            name.setText(workflow.getLabel());
            workflowId.setText(workflow.getWorkflowId());
        }
    }
}
