/*
 * Order screen built on OrderBaseActivity's LiveData: onCreate binds the status bar, four tabs and
 * the toolbar subtitle to the order, its status logs and its workflow. A status change runs from
 * the status bar's next click through selectNextStatus and the status dialog into setStatus.
 * setStatus looks the status up on the disk thread and then, back on the main thread, either asks
 * for the status's extras or hands the status to SyncService. Server work goes through
 * runWithProgress, which posts its outcome to the main thread and uses it only while the activity
 * still exists. Editing rights follow the operator, which arrives asynchronously from
 * MainViewModel.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.belsara.common_libs.api.Backend;

import de.belsara.common_libs.dialogs.CODPaymentDialog;
import de.belsara.common_libs.dialogs.OrderStatusExtrasDialog;
import de.belsara.common_libs.dialogs.ServiceItemSelectDialog;
import de.belsara.common_libs.dialogs.StatusSelectDialogFragment;
import de.belsara.common_libs.fragments.FragmentFiles;
import de.belsara.common_libs.fragments.OrderDetailFragment;
import de.belsara.common_libs.fragments.OrderServiceItemFragment;
import de.belsara.common_libs.fragments.OrderStatusFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.viewmodel.MainViewModel;
import de.belsara.common_libs.views.StatusView;

import java.io.IOException;

/**
 * Shows one order: its status bar on top, below it the tabs with the order's data and its status
 * log. A dispatcher moves the order to the next status of its workflow from the status bar.
 */
public class OrderDetailActivity extends OrderBaseActivity {
    private static final String TAG = "OrderDetailActivity";

    private StatusView statusView;
    private ProgressBar progressBar;
    /**
     * Filled by the MainViewModel observer in onCreate and null until that LiveData first
     * delivers, so isEditable answers false in the meantime.
     */
    private OperatorUser operator;

    public static void showOrder(Context context, Long orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before anything below: the base class builds the order, log and workflow
        // LiveData there, and without it the getters used further down would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressBar = findViewById(R.id.progress);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The pager's fragments are made with orderId, which super.onCreate has already set.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // The tab labels come from TabsPagerAdapter.getPageTitle, one per pager position.
        tabs.setupWithViewPager(viewPager);

        statusView = findViewById(R.id.status_view);
        // All three status bar actions are handled here: next opens the status dialog, reset calls
        // resetStatus with the chosen log or null, and history fetches the logs again.
        statusView.setOnNextClickListener(v -> selectNextStatus());
        statusView.setOnResetListener(this::resetStatus);
        statusView.setOnHistoryClickListener(v -> reloadStatusLogs());

        // The workflow source delivers only once the order has an assignment, because the base
        // class's switchMap gives no source for an order without one.
        getWorkflow().observe(this, statusView::setWorkflow);
        getStatusLogs().observe(this, statusView::setStatusLogs);
        getOrderComplete().observe(this, orderComplete -> {
            // A missing order row is skipped, so the subtitle and the current status keep their
            // last values, e.g. while OrderArchiveActivity is still fetching the order from the
            // server.
            if (orderComplete != null && orderComplete.order != null) {
                getSupportActionBar().setSubtitle(orderComplete.order.getWorkorderNumber());
                statusView.setCurrentStatus(orderComplete.order.getStatusId());
            }
        });

        // CODPaymentDialog reads the operator's current order from this activity's view model.
        MainViewModel mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The operator id comes from the application; the observer on the next line copies each
        // delivered operator into the field that isEditable reads.
        mainViewModel.setCurrentOperator(getCargoApplication().getOperatorId());
        mainViewModel.getCurrentOperator().observe(this, operatorUser -> operator = operatorUser);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes the screen rather than starting a parent activity, so the user
        // returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_service_items) {
            // Both dialogs receive only the order id; the tag strings name the dialog fragments in
            // the fragment manager.
            ServiceItemSelectDialog.create(orderId).show(getSupportFragmentManager(), "ServiceItemSelectDialog");
            return true;
        } else if (item.getItemId() == R.id.action_cod_payment) {
            CODPaymentDialog.create(orderId).show(getSupportFragmentManager(), "CODPaymentDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only dispatchers edit orders here.
     */
    @Override
    public boolean isEditable() {
        // False both while the operator has not loaded and when it is not a dispatcher;
        // selectNextStatus and the files tab rely on this answer.
        return operator != null && operator.isDispatcher();
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Derives the workflow id the same way the base class's switchMap does: the type of the first
     * assignment, or null when the order or its assignment list is missing or empty.
     */
    private String getWorkflowId() {
        OrderComplete orderComplete = getOrderComplete().getValue();
        if (orderComplete == null || orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
            return null;
        }
        return orderComplete.assignment.get(0).getType();
    }

    /**
     * Offers the statuses the workflow allows after the current one.
     */
    private void selectNextStatus() {
        OrderComplete orderComplete = getOrderComplete().getValue();
        String workflowId = getWorkflowId();
        // Nothing happens for viewers without edit rights, for an order without assignment, or
        // while the order has no status yet, since the dialog needs a starting status to offer
        // successors from.
        if (!isEditable() || workflowId == null || orderComplete.order.getStatusId() == null) {
            return;
        }
        StatusSelectDialogFragment dialog = StatusSelectDialogFragment.createInstance(workflowId,
                orderComplete.order.getStatusId(), orderId);
        // A choice closes the dialog first and then continues with setStatus for the chosen status
        // id.
        dialog.setResultListener(statusId -> {
            dialog.dismiss();
            setStatus(statusId);
        });
        dialog.show(getSupportFragmentManager(), "StatusSelectDialogFragment");
    }

    /**
     * A status with extras asks for them first; the status is sent once they are stored.
     */
    private void setStatus(String statusId) {
        // The workflow id is read again because the order may have changed while the dialog was
        // open; without one the choice is dropped.
        String workflowId = getWorkflowId();
        if (workflowId == null) {
            return;
        }
        // The status lookup runs on the disk executor; everything that touches views or fragments
        // is posted back to the main thread.
        getCargoApplication().getAppExecutors().diskIO().execute(() -> {
            WorkflowStatus status = WorkflowManager.getInstance().getWorkflowStatus(this, workflowId, statusId);
            // A status id the workflow does not know ends the action without any message.
            if (status == null) {
                return;
            }
            getCargoApplication().getAppExecutors().mainThread().execute(() -> {
                // The activity can be destroyed while the lookup runs, and opening a dialog on its
                // fragment manager then would fail.
                if (isDestroyed()) {
                    return;
                }
                // Example: a status whose extras list has two entries opens
                // OrderStatusExtrasDialog, and only its apply button sends the status; a null or
                // empty list sends it at once.
                if (status.getExtras() != null && !status.getExtras().isEmpty()) {
                    OrderStatusExtrasDialog dialog = OrderStatusExtrasDialog.createInstance(orderId, workflowId, statusId);
                    dialog.setOkButton(R.string.apply, (d, which) ->
                            SyncService.startActionSetOrderStatus(this, orderId, status));
                    dialog.show(getSupportFragmentManager(), "OrderStatusExtrasDialog");
                } else {
                    SyncService.startActionSetOrderStatus(this, orderId, status);
                }
            });
        });
    }

    /**
     * The history area shows a loading state while the logs are fetched into the database; the
     * statusLogs observer in onCreate then refreshes the view, so no result comes back here.
     */
    private void reloadStatusLogs() {
        statusView.showHistoryLoading(true);
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            getCargoApplication().getDataStore().updateStatusLogsForOrder(getCargoApplication().getDatabase(), orderId);
            getCargoApplication().getAppExecutors().mainThread().execute(() -> statusView.showHistoryLoading(false));
        });
    }

    /**
     * Resets the order on the server to the chosen log's status; a null log (the error reset)
     * leaves the status to the server. The order and its logs are then fetched again.
     */
    private void resetStatus(OrderStatusLog log) {
        // The three steps run in order on one background task: if resetOrder throws, neither
        // refetch runs and the toast shows the error. The refetches write to the database, which
        // the observers in onCreate pick up.
        runWithProgress(() -> {
            getCargoApplication().getBackend().resetOrder(orderId, log);
            getCargoApplication().getDataStore().updateOrderBundle(orderId);
            getCargoApplication().getDataStore().updateStatusLogsForOrder(getCargoApplication().getDatabase(), orderId);
        }, "Fehler beim Zurücksetzen des Status: ");
    }

    /** Server work for runWithProgress. */
    protected interface ServerWork {
        /**
         * Unlike Runnable, run may throw the two checked exceptions that runWithProgress turns
         * into a toast.
         */
        void run() throws IOException, Backend.BackendException;
    }

    /**
     * Runs work on the network thread behind the progress indicator; a failure is shown as a
     * toast of failurePrefix and its message, unless the screen is gone by then.
     */
    protected void runWithProgress(ServerWork work, String failurePrefix) {
        // Must be called on the main thread, because the progress bar is changed directly here.
        showProgress(true);
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            String error = null;
            try {
                work.run();
            } catch (Backend.BackendException | IOException e) {
                error = e.getMessage();
            }
            // A final copy is needed because the lambda below can capture only effectively final
            // locals, and error is assigned twice.
            final String message = error;
            getCargoApplication().getAppExecutors().mainThread().execute(() -> {
                // If the screen is gone, the progress bar is left as it was and no toast is shown.
                if (isDestroyed()) {
                    return;
                }
                showProgress(false);
                // Example: failurePrefix "Fehler beim Zurücksetzen des Status: " and message
                // "timeout" give a long toast reading "Fehler beim Zurücksetzen des Status:
                // timeout".
                if (message != null) {
                    Toast.makeText(this, failurePrefix + message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /**
     * An inner class, not a static one, so it reads the activity's orderId and isEditable when
     * each tab's fragment is first made.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array order fixes the pager positions: 0 order, 1 status log, 2 service items, 3
         * files; getItem must follow the same order.
         */
        @StringRes
        private final int[] TAB_TITLES = new int[]{
                R.string.tab_order,
                R.string.tab_status_log,
                R.string.tab_service_items,
                R.string.files
        };

        public TabsPagerAdapter(FragmentManager fm) {
            // Only the fragment of the visible tab reaches RESUMED; the fragments of the other
            // tabs stay at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 1 is the fall-through case and gives the status log, which matches
            // TAB_TITLES.
            if (position == 0) {
                return OrderDetailFragment.newInstance(orderId);
            }
            if (position == 2) {
                return OrderServiceItemFragment.newInstance(orderId);
            }
            if (position == 3) {
                // isEditable is read when this fragment is made, so the files tab keeps the edit
                // right as it stood at that moment.
                return FragmentFiles.showForOrder(orderId, isEditable());
            }
            return OrderStatusFragment.newInstance(orderId);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from getCount, so they always stay within TAB_TITLES.
            return getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }
}
