/*
 * Draws an order's status history as a vertical timeline in a RecyclerView, one card per
 * OrderStatusLog. setStatusLogsAndWorkflow supplies both the logs and the workflow graph; the
 * graph is needed to turn each log's status id into a label and color. Each row's view type comes
 * from its position and the item count and fixes how that holder's timeline line is drawn. Each
 * log's operator name is fetched on the disk executor and written back on the main thread. A row
 * click passes the bound log to the registered StatusLogInterface.
 */
package de.belsara.common_libs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.views.TimelineView;

import java.util.List;

public class StatusLogAdapter extends RecyclerView.Adapter<StatusLogAdapter.ViewHolder> {

  private Context context;
  private List<OrderStatusLog> statusLogs;
  private WorkflowGraph workflow;
  private StatusLogInterface statusLogInterface;

  public StatusLogAdapter(Context ctx) {
    this.context = ctx;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.order_status_log_list_item_vertical, parent, false);
    ViewHolder vh = new ViewHolder(v, viewType);
    return vh;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
    viewHolder.bind(statusLogs.get(i));
  }

  @Override
  public int getItemCount() {
    // The list stays empty until setStatusLogsAndWorkflow has been called.
    if (statusLogs == null) {
      return 0;
    }

    return statusLogs.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Position and total count decide the type, so a holder built for one place in the timeline is
    // only reused for rows of the same type.
    return TimelineView.getTimeLineViewType(position, getItemCount(), false);
  }

  @Override
  public long getItemId(int position) {
    return statusLogs.get(position).getId();
  }


  /**
   * Both values are replaced together and every row is redrawn. The list is kept by reference.
   */
  public void setStatusLogsAndWorkflow(List<OrderStatusLog> logs, WorkflowGraph workflow) {
    this.statusLogs = logs;
    this.workflow = workflow;
    notifyDataSetChanged();
  }
  private void bindStatus(TextView view, WorkflowStatus status) {
    // The status color must be a string that Color.parseColor accepts, such as #RRGGBB, or this
    // throws.
    int color = Color.parseColor(status.getColor());
    view.setText(status.getLabel());
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    view.setTextColor(UI.getForeGroundColorForBackground(color));
  }
  public void setStatusLogInterface(StatusLogInterface statusLogInterface) {
    this.statusLogInterface = statusLogInterface;
  }

  public interface StatusLogInterface {
    void onClick(OrderStatusLog log);
  }
  public class ViewHolder extends RecyclerView.ViewHolder {

    TextView statusLabel;
    TextView statusTime;
    TextView statusUser;
    ImageView resetLogButton;
    View resetLogDivider;
    TimelineView timelineView;
    CardView cardView;
    OrderStatusLog statusLog;
    int viewType;

    public ViewHolder(View v, int viewType) {
      super(v);
      this.viewType = viewType;
      this.statusLabel = v.findViewById(R.id.log_status_name);
      // DST_OVER draws the tint behind the label's existing background.
      statusLabel.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
      this.statusTime = v.findViewById(R.id.log_status_timestamp);
      this.statusUser = v.findViewById(R.id.log_status_user);
      resetLogButton = v.findViewById(R.id.reset_log_button);
      resetLogDivider = v.findViewById(R.id.reset_log_divider);

      timelineView = v.findViewById(R.id.timeline);
      // The line style is set once here from the view type, because a holder keeps its type for
      // its whole life.
      timelineView.initLine(viewType);
      this.cardView = v.findViewById(R.id.card_view);
      v.setOnClickListener((view) -> {
        // The field is read at click time, so the click reports the log last bound to this row.
        // Clicks are ignored when no listener is set.
        if (statusLogInterface != null) statusLogInterface.onClick(statusLog);
      });
    }

    public void bind(final OrderStatusLog log) {
      this.statusLog = log;
      statusTime.setText(Formatters.format(log.getTimestamp()));
      // Without a workflow only the timestamp is updated. With an unknown status id the raw id
      // becomes the label, and the marker and user keep their earlier values.
      if (workflow != null) {
        WorkflowStatus status = WorkflowManager.getInstance().getWorkflowStatus(workflow, log.getStatusId());
        if (status == null) {
          statusLabel.setText(log.getStatusId());
          return;
        }
        bindStatus(statusLabel, status);
        int colorCode = Color.parseColor(status.getColor());

        // Synced logs get the plain marker and unsynced ones the upload icon. Either marker is
        // tinted with the status color, as are both line segments.
        if (log.getSynced()) {
          timelineView.setMarker(context.getResources().getDrawable(R.drawable.timeline_marker));
        } else {
          timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_baseline_cloud_upload_white_24px));
        }

        timelineView.setMarkerColor(colorCode);
        timelineView.setStartLineColor(colorCode, viewType);
        timelineView.setEndLineColor(colorCode, viewType);
        loadData(log, colorCode);
      }
    }

    private void loadData(final OrderStatusLog log, final int color) {
      final CargoApplication cargoApplication = (CargoApplication) context.getApplicationContext();
      // A log without a user id shows the unknown text immediately, with no database lookup.
      if (log.getUserId() == null) {
        statusUser.setText(R.string.unknown);
        return;
      }

      cargoApplication.getAppExecutors().diskIO().execute(() -> {
        // The lookup runs off the main thread, and the result is posted back because views may
        // only be changed there.
        final OperatorUser user = cargoApplication.getDatabase().operatorUserModel().findByUserId(log.getUserId());

        cargoApplication.getAppExecutors().mainThread().execute(() -> {
          if (user == null) {
            statusUser.setText(R.string.unknown);
          } else {
            statusUser.setText(user.getUser().getDisplayName());
          }

        });
      });
    }
  }
}
