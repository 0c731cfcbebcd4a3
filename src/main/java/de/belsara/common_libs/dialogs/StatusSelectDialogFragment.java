/*
 * Shows a dialog listing the statuses a workflow allows after a given status, and reports the one
 * the user taps. The workflow, status and order ids arrive as fragment arguments and are read in
 * onCreate. onCreateDialog builds an empty list, then loadData fetches the workflow graph on a
 * disk executor and passes it back to the main thread. There, bind resolves the current status and
 * gives its successors to the adapter. A tap on a row passes that status id to the registered
 * ResultListener, if one is set.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;

import java.util.List;

public class StatusSelectDialogFragment extends DialogFragment {

    public static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    public static final String ARG_WORKFLOW_ID = "ARG_WORKFLOW_ID";
    public static final String ARG_STATUS_ID = "ARG_STATUS_ID";

    private static final String TAG = "StatusSelectDialogFrag";

    private Long orderId;
    private ResultListener resultListener;
    private RecyclerView statusList;
    private StatusAdapter statusAdapter;
    private String statusId;
    private String workflowId;
    private WorkflowGraph workflow;

    /**
     * Packs the three ids into the argument bundle, which the framework keeps when the fragment is
     * recreated, so onCreate can read them back.
     */
    public static StatusSelectDialogFragment createInstance(String workflowId, String statusId, Long orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_WORKFLOW_ID, workflowId);
        bundle.putString(ARG_STATUS_ID, statusId);
        bundle.putLong(ARG_ORDER_ID, orderId);
        StatusSelectDialogFragment fragment = new StatusSelectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            workflowId = getArguments().getString(ARG_WORKFLOW_ID);
            statusId = getArguments().getString(ARG_STATUS_ID);
            orderId = getArguments().getLong(ARG_ORDER_ID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_state);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_status_select, null, false);

        // the layout's root view is the list itself
        this.statusList = (RecyclerView) v;
        this.statusList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.statusList.addItemDecoration(new DividerItemDecoration(this.getActivity(), RecyclerView.VERTICAL));
        this.statusAdapter = new StatusAdapter();
        this.statusList.setAdapter(this.statusAdapter);
        // loadData only starts a background load, so the list stays empty (getItemCount returns 0)
        // until bind runs on the main thread.
        loadData();

        builder.setView(v);
        return builder.create();
    }

    private void loadData() {
        final CargoApplication app = (CargoApplication) getActivity().getApplication();
        // The workflow lookup runs on the disk executor and its result is posted to the main
        // executor, because adapter updates must happen on the UI thread.
        app.getAppExecutors().diskIO().execute(() -> {
            final WorkflowGraph workflowGraph = WorkflowManager.getInstance().getWorkflow(getActivity(), workflowId);
            app.getAppExecutors().mainThread().execute(() -> bind(workflowGraph));
        });
    }

    /**
     * Stores the graph, looks up the WorkflowStatus for statusId, and gives the adapter the
     * statuses the graph lists after it; setNext then redraws every row.
     */
    private void bind(WorkflowGraph workflowGraph) {
        this.workflow = workflowGraph;
        WorkflowStatus status = WorkflowManager.getInstance().getWorkflowStatus(workflowGraph, statusId);
        this.statusAdapter.setNext(workflowGraph.getNextStatusForStatus(status.getStatusId()));
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onStatusSelect(final String statusId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.status_name);
            imageView = v.findViewById(R.id.status_type);
        }

        /**
         * Shows the label and paints the status icon in the status colour. Color.parseColor
         * accepts strings such as #RRGGBB and throws IllegalArgumentException for anything it
         * cannot parse.
         */
        public void bind(WorkflowStatus status) {
            nameView.setText(status.getLabel());

            int color = Color.parseColor(status.getColor());

            // mutate() gives this view its own drawable state, so the stroke and tint do not
            // recolour other icons loaded from the same resource. The cast requires the layout's
            // image to be a GradientDrawable.
            GradientDrawable shape = (GradientDrawable) imageView.getDrawable().mutate();
            shape.setStroke(2, color);
            shape.setTint(color);
            imageView.setImageDrawable(shape);
        }
    }

    public class StatusAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Successor statuses of the current one; null until setNext is first called.
         */
        private List<WorkflowStatus> next;

        public void setNext(List<WorkflowStatus> next) {
            this.next = next;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_order_status, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            WorkflowStatus status = next.get(position);
            holder.bind(status);
            // The listener field is read at click time, so a listener set after the rows were
            // bound still receives the selected status id.
            holder.itemView.setOnClickListener(v -> {
                if (resultListener != null) {
                    resultListener.onStatusSelect(status.getStatusId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 both for a null list, before loading finishes, and for an empty one.
            if (next == null || next.isEmpty()) {
                return 0;
            }
            return next.size();
        }
    }
}
