/*
 * Shows an order's current workflow status, the next status or statuses, and a horizontal timeline
 * of its status log entries. Callers supply the logs, a workflow graph and the current status id;
 * each setter reruns updateCurrentStatus, which picks the status to show and refreshes the labels,
 * next-step controls, forms button and error button. Clicks on the history button toggle the
 * timeline, the reload button forwards to the history listener, and the other registered views
 * forward to the next listener. Timeline rows can offer a reset: a confirmation dialog gives the
 * log an index above all others and hands it to the OnResetListener. Operator names are looked up
 * on the disk executor and written back on the main thread.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FormInfoEntry;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.LegacyWorkflow;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.UI;

import java.util.List;
import java.util.Objects;

public class StatusView extends FrameLayout implements View.OnClickListener {

	private boolean nextLoading = false;
	private ImageButton nextButton;
	private View nextBtnDivider;
	private TextView nextStatus;
	private TextView statusLabel;
	private TextView statusTime;
	private ImageButton historyButton;
	private ImageButton reloadHistoryButton;
	private List<OrderStatusLog> statusLogs;
	private WorkflowGraph workflow;
	public Button addFormsBtn;
	private View statusHistoryLayout;
	private RecyclerView statusHistory;
	private String currentStatus;
	private WorkflowStatus currentWorkflowStatus;
	private OnClickListener onNextClickListener;
	private OnClickListener onHistoryClickListener;
	private OnResetListener onResetListener;
	private StatusLogAdapter adapter;
	private Button fixError;

	private static final String TAG = "StatusView";

	public StatusView(Context context) {
		this(context, null);
	}

	public StatusView(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public StatusView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// Must come first, since every findViewById below expects these ids in the status_view
		// layout.
		inflate(getContext(), R.layout.status_view, this);
		nextButton = findViewById(R.id.next_btn);
		nextBtnDivider = findViewById(R.id.next_btn_divider);
		nextStatus = findViewById(R.id.next_status_label);
		nextStatus.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
		statusLabel = findViewById(R.id.status_label);
		statusLabel.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
		statusTime = findViewById(R.id.status_time);
		historyButton = findViewById(R.id.history_btn);
		reloadHistoryButton = findViewById(R.id.reload_history_button);
		reloadHistoryButton.setOnClickListener(this);
		fixError = findViewById(R.id.fix_error);
		// Passes null instead of a log, so an OnResetListener must treat null as a reset requested
		// from the error state.
		fixError.setOnClickListener(v -> {
			if (onResetListener != null) {
				onResetListener.onReset(null);
			}
		});
		addFormsBtn = findViewById(R.id.add_forms_btn);
		historyButton.setOnClickListener(this);
		statusHistoryLayout = findViewById(R.id.status_history_layout);
		statusHistory = findViewById(R.id.status_list);
		// reverseLayout is true, so item 0, which updateCurrentStatus treats as the newest entry,
		// is drawn at the end of the row.
		statusHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
		adapter = new StatusLogAdapter(getContext());
		statusHistory.setAdapter(adapter);
		nextButton.setOnClickListener(this);
		// The divider, status label, time and next label all fall into onClick's last branch and
		// act as next-step triggers like the button.
		nextBtnDivider.setOnClickListener(this);
		statusLabel.setOnClickListener(this);
		statusTime.setOnClickListener(this);
		nextStatus.setOnClickListener(this);
	}

	/**
	 * The list is kept by reference and read directly by the adapter, so later changes to it
	 * appear only after another notify.
	 */
	public void setStatusLogs(List<OrderStatusLog> statusLogs) {
		this.statusLogs = statusLogs;
		updateCurrentStatus();
		adapter.notifyDataSetChanged();
	}

	public void setWorkflow(WorkflowGraph workflow) {
		this.workflow = workflow;
		updateCurrentStatus();
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
		updateCurrentStatus();
		adapter.notifyDataSetChanged();
	}

	public WorkflowStatus getCurrentWorkflowStatus() {
		return currentWorkflowStatus;
	}

	private void updateCurrentStatus() {
		WorkflowStatus workflowStatus = null;
		WorkflowManager manager = WorkflowManager.getInstance();
		// Without logs or a workflow, only the direct lookup of currentStatus further down can
		// produce a status.
		if (statusLogs == null || statusLogs.isEmpty() || workflow == null) {
			workflowStatus = null;
		} else {
			// Index 0 is taken as the newest log; if currentStatus differs, the first log carrying
			// currentStatus is used instead, and if none does, index 0 stays.
			OrderStatusLog lastEntry = statusLogs.get(0);

			if (!Objects.equals(currentStatus, lastEntry.getStatusId())) {
				for (OrderStatusLog statusLog : statusLogs) {
					if (Objects.equals(statusLog.getStatusId(), currentStatus)) {
						lastEntry = statusLog;
						break;
					}
				}

			}

			workflowStatus = manager.getWorkflowStatus(workflow, lastEntry.getStatusId());
			statusTime.setText(Formatters.format(lastEntry.getTimestamp()));
		}

		// Falls back to looking up currentStatus itself and hides the time, because no log backs
		// it. Example: logs [B, A] with currentStatus C resolve to B, B differs from C, so C is
		// looked up and the time is hidden. With a null currentStatus the log-based status is
		// kept.
		if ((workflowStatus == null || !java.util.Objects.equals(currentStatus, workflowStatus.getStatusId()))
				&& currentStatus != null && workflow != null) {
			workflowStatus = manager.getWorkflowStatus(workflow, currentStatus);
			statusTime.setVisibility(GONE);
		} else {
			statusTime.setVisibility(VISIBLE);
		}

		// When nothing resolves, the field becomes null while the labels keep their previous
		// content.
		this.currentWorkflowStatus = workflowStatus;
		if (workflowStatus != null) {
			final int visibility;
			if (workflowStatus.getStatusId().equals("END")) {
				visibility = GONE;
			} else {
				visibility = VISIBLE;
			}

			// For END the next controls are hidden, but showNext runs afterwards and sets the next
			// label's visibility again from the workflow's successors.
			nextButton.setVisibility(visibility);
			nextBtnDivider.setVisibility(visibility);
			nextStatus.setVisibility(visibility);
			bindStatus(statusLabel, workflowStatus);
			showNext(workflow.getNextStatusForStatus(workflowStatus.getStatusId()));
			// Depends on currentWorkflowStatus having been assigned just above.
			updateFormsView();
			// Compared by identity with the shared error instance, which row binding also
			// substitutes for unknown status ids.
			if (workflowStatus == LegacyWorkflow.Node.ERROR_STATUS) {
				fixError.setVisibility(VISIBLE);
			} else {
				fixError.setVisibility(GONE);
			}
		}
	}

	public void setOnResetListener(OnResetListener onResetListener) {
		this.onResetListener = onResetListener;
	}

	public void setOnNextClickListener(OnClickListener onNextClickListener) {
		this.onNextClickListener = onNextClickListener;
	}

	public void setOnHistoryClickListener(OnClickListener onHistoryClickListener) {
		this.onHistoryClickListener = onHistoryClickListener;
	}

	public void showHistoryLoading(boolean loading) {
		reloadHistoryButton.setEnabled(!loading);
		if (loading) {
			UI.animateRotation(reloadHistoryButton);
		} else {
			reloadHistoryButton.clearAnimation();
		}
	}

	/**
	 * Only the button is disabled; the flag also stops the other views that route to the next
	 * listener while loading.
	 */
	public void showNextLoading(boolean loading) {
		nextButton.setEnabled(!loading);
		nextLoading = loading;
		if (loading) {
			UI.animateRotation(nextButton);
		} else {
			nextButton.clearAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == historyButton) {
			toggleHistory();
		} else if (v == reloadHistoryButton) {
			if (onHistoryClickListener != null) {
				onHistoryClickListener.onClick(v);
			}
		} else {
			if (onNextClickListener != null && !nextLoading) {
				onNextClickListener.onClick(v);
			}
		}
	}

	private void updateFormsView() {
		List<FormInfoEntry> formInfo = currentWorkflowStatus.getFormInfo();
		if (formInfo == null || formInfo.isEmpty()) {
			addFormsBtn.setVisibility(GONE);
		} else {
			addFormsBtn.setVisibility(VISIBLE);
			// Example: three entries, one of them optional, give 2 required and 1 optional in the
			// text.
			int optional = 0, required = 0;
			for (FormInfoEntry entry : formInfo) {
				if (entry.getOptional()) {
					optional++;
				} else {
					required++;
				}
			}

			addFormsBtn.setText("Status hat " + required + " Pflichtformulare und " + optional + " optionale Formulare");
		}
	}

	private void toggleHistory() {
		// True when the layout is currently hidden, so each call flips the layout and the list
		// together.
		boolean visible = statusHistoryLayout.getVisibility() == GONE;
		statusHistoryLayout.setVisibility(visible ? VISIBLE : GONE);
		statusHistory.setVisibility(visible ? VISIBLE : GONE);
	}

	public void resetTo(final OrderStatusLog log) {
		AlertDialog.Builder builder = createResetDlg(log);
		builder.setPositiveButton(R.string.yes, (dialog, which) -> {
			// Runs only on confirmation and changes the passed log. Example: indices 1, 2 and 5
			// give it 6, placing the reset after every existing entry.
			log.setIndex(getMaxIndex() + 1);
			if (onResetListener != null) {
				onResetListener.onReset(log);
			}
		});
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	private AlertDialog.Builder createResetDlg(OrderStatusLog log) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		View view = inflate(getContext(), R.layout.dlg_restet_status, null);
		TextView logStatus = view.findViewById(R.id.log_status_name);
		logStatus.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
		TextView logTimestamp = view.findViewById(R.id.log_status_timestamp);
		TextView logUser = view.findViewById(R.id.log_status_user);
		builder.setView(view);

		logTimestamp.setText(Formatters.format(log.getTimestamp()));

		// Without a workflow the status label in the dialog stays unbound; an id the workflow does
		// not know throws instead of showing a placeholder.
		if (workflow != null) {
			WorkflowStatus workflowStatus = WorkflowManager.getInstance().getWorkflowStatus(workflow, log.getStatusId());
			if (workflowStatus == null) {
				throw new RuntimeException("Could not find " + log.getStatusId());
			}

			bindStatus(logStatus, workflowStatus);
		}

		if (log.getUserId() == null) {
			logUser.setText(R.string.unknown);
		} else {
			// The application context must be a CargoApplication. The lookup runs on the disk
			// executor and the name is set from the main-thread executor, since views may only be
			// touched on the UI thread.
			CargoApplication cargoApplication = (CargoApplication) getContext().getApplicationContext();
			cargoApplication.getAppExecutors().diskIO().execute(() -> {
				OperatorUser operatorUser = cargoApplication.getDatabase().operatorUserModel().findByUserId(log.getUserId());

				cargoApplication.getAppExecutors().mainThread().execute(() -> {
					if (operatorUser == null) {
						logUser.setText(R.string.unknown);
					} else {
						logUser.setText(operatorUser.getUser().getDisplayName());
					}
				});
			});
		}

		builder.setTitle("Status wirklich zurücksetzen?");
		return builder;
	}

	/**
	 * Returns 0 for a null list or when every index is null, so the first reset then gets index 1.
	 */
	private int getMaxIndex() {
		if (statusLogs == null) {
			return 0;
		}
		int max = 0;
		for (OrderStatusLog entry : statusLogs) {
			if (entry.getIndex() != null) {
				max = Math.max(entry.getIndex(), max);
			}
		}

		return max;
	}

	/**
	 * The list must not be null. One successor is shown with its own colours; several show a
	 * generic text whose colour is chosen for a white background.
	 */
	private void showNext(List<WorkflowStatus> nextStatuses) {
		if (nextStatuses.isEmpty()) {
			nextStatus.setVisibility(GONE);
		} else if (nextStatuses.size() == 1) {
			nextStatus.setVisibility(VISIBLE);
			WorkflowStatus status = nextStatuses.iterator().next();
			bindStatus(nextStatus, status);
		} else {
			nextStatus.setVisibility(VISIBLE);
			nextStatus.setText(R.string.multiple_choice);
			nextStatus.setTextColor(UI.getForeGroundColorForBackground(Color.WHITE));
		}
	}

	private void bindStatus(TextView statusLabel, WorkflowStatus status) {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		int color = Color.parseColor(status.getColor());
		statusLabel.setText(status.getLabel());
		ViewCompat.setBackgroundTintList(statusLabel, ColorStateList.valueOf(color));
		statusLabel.setTextColor(UI.getForeGroundColorForBackground(color));
	}

	public class StatusLogAdapter extends RecyclerView.Adapter<ViewHolder> {

		private Context context;

		public StatusLogAdapter(Context context) {
			this.context = context;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.order_status_log_list_item, parent, false);
			return new ViewHolder(view, viewType);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// Reads the outer view's statusLogs, so the adapter has no data of its own.
			holder.bind(statusLogs.get(position));
		}

		@Override
		public int getItemCount() {
			if (statusLogs == null) {
				return 0;
			}
			return statusLogs.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends on the position relative to the item count; it is fixed when the
			// holder is created and used there to set up the timeline line ends.
			return TimelineView.getTimeLineViewType(position, getItemCount(), true);
		}

		@Override
		public long getItemId(int position) {
			return statusLogs.get(position).getId();
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView statusLabel;
		TextView statusTime;
		TextView statusUser;
		ImageView resetLogButton;
		View resetLogDivider;
		TimelineView timelineView;
		CardView cardView;
		int viewType;
		OrderStatusLog log;

		/**
		 * viewType is stored so bind can colour the start and end lines to match how initLine set
		 * them up.
		 */
		public ViewHolder(@NonNull View itemView, int viewType) {
			super(itemView);
			this.viewType = viewType;
			statusLabel = itemView.findViewById(R.id.log_status_name);
			statusLabel.setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
			statusTime = itemView.findViewById(R.id.log_status_timestamp);
			statusUser = itemView.findViewById(R.id.log_status_user);
			resetLogButton = itemView.findViewById(R.id.reset_log_button);
			resetLogButton.setOnClickListener(this);
			resetLogDivider = itemView.findViewById(R.id.reset_log_divider);
			timelineView = itemView.findViewById(R.id.timeline);
			timelineView.initLine(viewType);
			cardView = itemView.findViewById(R.id.card_view);
		}

		public void bind(OrderStatusLog item) {
			this.log = item;
			statusTime.setText(Formatters.format(item.getTimestamp()));
			// Without a workflow only the timestamp is filled in; label, marker, user and reset
			// button stay as they were.
			if (workflow != null) {
				WorkflowStatus status = WorkflowManager.getInstance().getWorkflowStatus(workflow, item.getStatusId());
				if (status == null) {
					status = LegacyWorkflow.Node.ERROR_STATUS;
					// An unknown status in any row shows the fix-error button on the whole view;
					// a known one leaves it to the current status.
					fixError.setVisibility(VISIBLE);
				} else {
					fixError.setVisibility(currentWorkflowStatus == LegacyWorkflow.Node.ERROR_STATUS ? VISIBLE : GONE);
				}
				bindStatus(statusLabel, status);
				int color = Color.parseColor(status.getColor());

				// Synced entries get the normal marker; unsynced ones get an upload icon so
				// pending entries stand out.
				if (item.getSynced()) {
					timelineView.setMarker(getResources().getDrawable(R.drawable.timeline_marker));
				} else {
					timelineView.setMarker(getResources().getDrawable(R.drawable.ic_baseline_cloud_upload_white_24px));
				}
				timelineView.setMarkerColor(color);

				timelineView.setStartLineColor(color, viewType);
				timelineView.setEndLineColor(color, viewType);

				loadData(item, color);
			}
		}

		private void loadData(OrderStatusLog log, final int color) {
			CargoApplication cargoApplication = (CargoApplication) getContext().getApplicationContext();

			if (log.getUserId() == null) {
				statusUser.setText(R.string.unknown);
			} else {
				// The same off-thread lookup as in the reset dialog, written into this row's user
				// field.
				cargoApplication.getAppExecutors().diskIO().execute(() -> {
					OperatorUser operatorUser = cargoApplication.getDatabase().operatorUserModel().findByUserId(log.getUserId());
					cargoApplication.getAppExecutors().mainThread().execute(() -> {
						if (operatorUser == null) {
							statusUser.setText(R.string.unknown);
						} else {
							statusUser.setText(operatorUser.getUser().getDisplayName());
						}
					});
				});
			}

			// Computed per row on the disk executor; the reset button appears only when this log
			// is among those canGoBackTo returns, compared with equals, and the order is neither
			// at END nor at VEHICLE_STORED.
			cargoApplication.getAppExecutors().diskIO().execute(() -> {
				List<OrderStatusLog> canGoBackTo = WorkflowManager.canGoBackTo(cargoApplication, statusLogs, currentStatus, workflow);
				cargoApplication.getAppExecutors().mainThread().execute(() -> {
					if (canGoBackTo.contains(log) &&
							!LegacyWorkflow.Node.END.getStatusId().equals(currentStatus) &&
							!LegacyWorkflow.Node.VEHICLE_STORED.getStatusId().equals(currentStatus)) {
						resetLogButton.setVisibility(VISIBLE);
						resetLogDivider.setVisibility(VISIBLE);
					} else {
						resetLogButton.setVisibility(GONE);
						resetLogDivider.setVisibility(GONE);
					}
				});
			});
		}

		@Override
		public void onClick(View v) {
			// Uses the log from the most recent bind of this holder.
			resetTo(log);
		}
	}

	/**
	 * Receives null from the fix-error button and a log with an updated index after a confirmed
	 * reset.
	 */
	public interface OnResetListener {
		void onReset(OrderStatusLog log);
	}
}
