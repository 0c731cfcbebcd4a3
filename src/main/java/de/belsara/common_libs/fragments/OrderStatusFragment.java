/*
 * Shows an order's status history as a vertical timeline, with one row per status log entry. The
 * hosting OrderBaseActivity supplies two LiveData streams, the workflow graph and the status logs.
 * Both are observed with the view lifecycle, cached in fields, and every change refreshes the
 * whole list. Each row looks up its status id in the cached graph to get a label and color, then
 * tints the timeline and picks a marker. The operator's display name is read on a disk executor
 * and set back on the main thread. The host must be attached before onViewCreated, and the order
 * id must come through newInstance.
 */
package de.belsara.common_libs.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.OrderBaseActivity;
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

public class OrderStatusFragment extends Fragment implements Observer<List<OrderStatusLog>> {
  private static final String TAG = "OrderStatusFragment";
  private static final String ARG_ORDER_ID = "order_id";
  /**
   * Set in onAttach and cleared in onDetach; initData reads it, so it relies on the fragment being
   * attached when the view is created.
   */
  private OrderBaseActivity orderBaseActivity;
  private Long orderId;
  private RecyclerView recyclerView;
  private StatusLogAdapter adapter;
  /**
   * Latest graph from the host, or null until it arrives; while it is null, rows show only their
   * timestamp.
   */
  private WorkflowGraph workflow;
  /**
   * Rows the adapter renders; a null list yields zero rows rather than an error.
   */
  private List<OrderStatusLog> statusLogs;

  /**
   * The id is kept in the arguments bundle so it survives recreation; putLong unboxes it, so a
   * null id throws NullPointerException here.
   */
  public static OrderStatusFragment newInstance(Long orderId) {
    OrderStatusFragment fragment = new OrderStatusFragment();
    Bundle args = new Bundle();
    args.putLong(ARG_ORDER_ID, orderId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // An id is required: a fragment created without newInstance fails in onCreate.
    if (args != null && args.containsKey(ARG_ORDER_ID)) {
      orderId = getArguments().getLong(ARG_ORDER_ID);
    } else {
      throw new RuntimeException("orderId not set!");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_order_status, container, false);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter is created before initData because both observers call notifyDataSetChanged on
    // it.
    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new StatusLogAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    initData();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host activity is not an OrderBaseActivity.
    this.orderBaseActivity = (OrderBaseActivity) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.orderBaseActivity = null;
  }

  private void initData() {
    LiveData<WorkflowGraph> workflowLiveData = orderBaseActivity.getWorkflow();

    // Tied to the view lifecycle, so observers are dropped when the view is destroyed and a
    // recreated view does not register duplicates. A new graph rebinds every row so labels and
    // colors resolve.
    workflowLiveData.observe(
        getViewLifecycleOwner(),
        workflow -> {
          this.workflow = workflow;
          adapter.notifyDataSetChanged();
        });

    // LiveData only delivers to started observers, so the current value is copied now to have it
    // before the first layout.
    if (workflowLiveData.getValue() != null) {
      workflow = workflowLiveData.getValue();
    }

    LiveData<List<OrderStatusLog>> statusLogsLiveData = orderBaseActivity.getStatusLogs();
    statusLogsLiveData.observe(getViewLifecycleOwner(), this);
    // Applies any current logs at once; the later delivery on start calls onChanged again and only
    // repeats the refresh.
    List<OrderStatusLog> statusLogs = statusLogsLiveData.getValue();
    if (statusLogs != null) {
      onChanged(statusLogs);
    }
  }

  @Override
  public void onChanged(List<OrderStatusLog> orderStatusLogs) {
    // Keeps the reference and redraws everything, since no diff between old and new lists is
    // computed.
    this.statusLogs = orderStatusLogs;
    adapter.notifyDataSetChanged();
  }

  private void bindStatus(TextView textView, WorkflowStatus workflowStatus) {
    // Color.parseColor throws IllegalArgumentException if the status color string cannot be
    // parsed.
    int color = Color.parseColor(workflowStatus.getColor());
    textView.setText(workflowStatus.getLabel());
    ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(color));
    textView.setTextColor(UI.getForeGroundColorForBackground(color));
  }

  public class StatusLogAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Used only to obtain the inflater for rows.
     */
    private Context context;

    public StatusLogAdapter(Context context) {
      this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The view type from getItemViewType goes into the holder, so each holder's line shape is
      // fixed when it is created.
      return new ViewHolder(
          LayoutInflater.from(context)
              .inflate(R.layout.order_status_log_list_item_vertical, parent, false),
          viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      holder.bind(statusLogs.get(position));
    }

    @Override
    public int getItemCount() {
      if (statusLogs == null) return 0;
      return statusLogs.size();
    }

    @Override
    public int getItemViewType(int position) {
      // The type depends on the position and the total count, so the first and last rows can get
      // different line types from middle rows.
      return TimelineView.getTimeLineViewType(position, getItemCount(), false);
    }

    @Override
    public long getItemId(int position) {
      return statusLogs.get(position).getId();
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView statusLabel;
    TextView statusTime;
    TextView statusUser;
    ImageView resetLogButton;
    View resetLogDivider;
    TimelineView timelineView;
    CardView cardView;
    /**
     * Kept for the start and end line color calls, which need the same type the line was set up
     * with.
     */
    int viewType;

    public ViewHolder(View itemView, int viewType) {
      super(itemView);
      this.viewType = viewType;
      statusLabel = itemView.findViewById(R.id.log_status_name);
      // DST_OVER draws the tint behind the existing background content instead of replacing it.
      statusLabel.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
      statusTime = itemView.findViewById(R.id.log_status_timestamp);
      statusUser = itemView.findViewById(R.id.log_status_user);
      resetLogButton = itemView.findViewById(R.id.reset_log_button);
      resetLogDivider = itemView.findViewById(R.id.reset_log_divider);
      timelineView = itemView.findViewById(R.id.timeline);
      timelineView.initLine(viewType);

      cardView = itemView.findViewById(R.id.card_view);
    }

    /**
     * binds the given data into the ui
     */
    public void bind(OrderStatusLog statusLog) {
      // The time is always set, even before the workflow graph is known.
      statusTime.setText(Formatters.format(statusLog.getTimestamp()));

      // Without a graph, only the time is bound here; the workflow observer rebinds all rows once
      // it arrives.
      if (workflow != null) {
        WorkflowStatus status =
            WorkflowManager.getInstance().getWorkflowStatus(workflow, statusLog.getStatusId());
        if (status == null) {
          statusLabel.setText(statusLog.getStatusId());
          return; // todo what should happen if the status id is no longer available in the workflow graph?
        }
        OrderStatusFragment.this.bindStatus(statusLabel, status);

        // The same status color drives the marker and both line segments, so a row's timeline
        // matches its label.
        int color = Color.parseColor(status.getColor());
        // Synced entries get the normal marker; unsynced ones get the upload icon.
        if (statusLog.getSynced())
          timelineView.setMarker(getResources().getDrawable(R.drawable.timeline_marker));
        else
          timelineView.setMarker(
              getResources().getDrawable(R.drawable.ic_baseline_cloud_upload_white_24px));
        timelineView.setMarkerColor(color);
        timelineView.setStartLineColor(color, this.viewType);
        timelineView.setEndLineColor(color, this.viewType);

        loadData(statusLog, color);
      }
    }

    /**
     * A null user id shows the unknown text without any database access. Otherwise the lookup runs
     * on the disk executor and the result is posted to the main thread, because views may only be
     * changed there.
     */
    private void loadData(final OrderStatusLog statusLog, int c) {
      CargoApplication cargoApplication = (CargoApplication) getContext().getApplicationContext();
      if (statusLog.getUserId() == null) {
        statusUser.setText(R.string.unknown);
      } else {
        cargoApplication
            .getAppExecutors()
            .diskIO()
            .execute(
                () -> {
                  OperatorUser operatorUser =
                      cargoApplication
                          .getDatabase()
                          .operatorUserModel()
                          .findByUserId(statusLog.getUserId());

                  cargoApplication
                      .getAppExecutors()
                      .mainThread()
                      .execute(
                          () -> {
                            // A user id with no matching row also falls back to the unknown text.
                            if (operatorUser == null) {
                              statusUser.setText(R.string.unknown);
                            } else {
                              statusUser.setText(operatorUser.getUser().getDisplayName());
                            }
                          });
                });
      }
    }
  }
}
