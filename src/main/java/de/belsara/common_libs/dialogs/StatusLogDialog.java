/*
 * Shows an order's status history as a list. Each row shows the log's timestamp and, once a
 * workflow is known, the status label and an icon tinted in the status colour. The caller hands
 * over logs and workflow through setStatusLogsAndWorkflow, either before or after the view exists.
 * The adapter reads both fields at bind time, so a view created later still shows them. The list
 * is a RecyclerView built in code, with no layout file.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;
import de.belsara.common_libs.views.DateFieldView;

import java.util.List;

public class StatusLogDialog extends DialogFragment {

  private StatusLogAdapter adapter;
  /**
   * Read directly by the adapter; while null, the list is empty.
   */
  private List<OrderStatusLog> statusLogs;
  private WorkflowGraph workflow;
  private RecyclerView recyclerView;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // The title is set on the dialog itself, because the content view is only the bare list.
    dialog.setTitle(R.string.state_history);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    recyclerView = new RecyclerView(getActivity());
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    adapter = new StatusLogAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    return recyclerView;
  }

  /**
   * Keeps the caller's list reference. It notifies only when the adapter exists; before
   * onCreateView, the adapter created later reads these fields anyway.
   */
  public void setStatusLogsAndWorkflow(List<OrderStatusLog> statusLogs, WorkflowGraph workflow) {
    this.statusLogs = statusLogs;
    this.workflow = workflow;
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    TextView statusLabel;
    DateFieldView statusTime;
    ImageView statusType;

    public ViewHolder(View itemView) {
      super(itemView);

      statusLabel = itemView.findViewById(R.id.log_status_name);
      statusTime = itemView.findViewById(R.id.log_status_timestamp);
      statusType = itemView.findViewById(R.id.status_type);
    }

    public void bind(OrderStatusLog log) {
      statusTime.setValue(log.getTimestamp());
      // Without a workflow only the timestamp is set.
      if (workflow != null) {
        WorkflowStatus status = WorkflowManager.getInstance()
            .getWorkflowStatus(workflow, log.getStatusId());
        statusLabel.setText(status.getLabel());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int color = Color.parseColor(status.getColor());
        // The drawable is mutated first, so each row keeps its own tint.
        GradientDrawable drawable = (GradientDrawable) statusType.getDrawable().mutate();
        // The stroke is 2 pixels wide, and stroke and tint use the same colour.
        drawable.setStroke(2, color);
        drawable.setTint(color);
        statusType.setImageDrawable(drawable);
      }
    }
  }

  public class StatusLogAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Used only to inflate the row layout.
     */
    private Context context;

    public StatusLogAdapter(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(context)
          .inflate(R.layout.order_status_log_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // Rows follow the order of the list the caller passed in.
      holder.bind(statusLogs.get(position));
    }

    @Override
    public int getItemCount() {
      if (statusLogs == null) {
        return 0;
      } else {
        return statusLogs.size();
      }
    }
  }
}
