/*
 * Shows the stored order alarms as a list of cards. Each card shows the alarm's time, a countdown
 * to its reaction deadline, its reaction status and details from either a PORTA assignment or an
 * external order. On start the fragment observes the alarm and reaction tables: an alarm change
 * replaces the list, while a reaction change only redraws it. When a card is bound it observes the
 * reaction and source row for its alarm, dropping the observers of the alarm it showed before. A
 * two-second timer shows or hides the paused notice, the reload menu item pulls fresh data from
 * the backend, and tapping a card opens the intake dialog.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.MainBaseActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.dialogs.OrderIntakeDialog;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.extern.ExternOrder;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.util.DateTime;
import de.belsara.common_libs.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class OrderIntakeFragment extends Fragment {
    public static final String ARG_ALARM_ID = "alarm_id";
    private static final String TAG = "OrderIntakeFragment";
    private static final String TAG_ORDERINTAKEDLG = "TAG_ORDERINTAKEDLG";
    /**
     * Runs its tasks on its own background thread and is cancelled in onDestroy; a cancelled Timer
     * accepts no further schedule calls.
     */
    private final Timer timer = new Timer();
    /**
     * Runs on the timer thread, so the view change is posted to the UI thread; while the fragment
     * is detached getActivity() is null and the tick does nothing.
     */
    private final TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            Activity activity = OrderIntakeFragment.this.getActivity();
            if (activity != null)
                activity.runOnUiThread(() -> {
                    // The preference holds a time in epoch milliseconds until which alarms are
                    // paused, e.g. now + 60000 shows the notice for a minute and hides it on the
                    // first tick after that; the default 0 always lies in the past.
                    long until = cargoApplication.getLongPreference("ORDER_ALARM_PAUSED", 0L);
                    long now = System.currentTimeMillis();
                    if (until > now) {
                        tvAlarmPaused.setVisibility(View.VISIBLE);
                    } else {
                        tvAlarmPaused.setVisibility(View.GONE);
                    }
                });
        }
    };
    private OrderIntakeAdapter adapter;
    /**
     * Null until the database first emits; getItemCount treats null as an empty list.
     */
    private List<OrderAlarm> alarmList;
    private CargoApplication cargoApplication;
    /**
     * A TimerTask can be scheduled only once and a second schedule throws IllegalStateException,
     * so this flag stops a recreated view from scheduling refreshTask again.
     */
    private boolean refreshScheduled;
    // views
    private TextView tvAlarmPaused;

    public static OrderIntakeFragment newInstance() {
        return new OrderIntakeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws if the fragment is not attached; the application is needed for
        // the database, executors and preferences.
        cargoApplication = (CargoApplication) requireActivity().getApplication();

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the reload item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_intake, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvAlarmPaused = view.findViewById(R.id.tv_alarm_paused);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderIntakeAdapter();
        recyclerView.setAdapter(adapter);

        if (!refreshScheduled) {
            // First run immediately (delay 0), then every 2000 ms.
            timer.schedule(refreshTask, 0, 2000);
            refreshScheduled = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observers are bound to the fragment's lifecycle, so they only deliver while it is
        // started and are removed when it is destroyed.
        setupData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pause poll; the timer thread ends and no queued tick runs afterwards.
        timer.cancel();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.order_intake, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reload) {
            reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MainBaseActivity getMainActivity() {
        return (MainBaseActivity) getActivity();
    }

    private void setupData() {
        // Only the alarm table replaces alarmList; a reaction change just redraws, because each
        // card looks up its own reaction when bound.
        cargoApplication.getDatabase().orderAlarmModel().loadAllAsync().observe(this, this::setAlarmList);
        cargoApplication.getDatabase().orderAlarmReactionModel().loadAllAsync().observe(this, reactions -> setReactionList());
    }

    private void reload() {
        // Backend calls run on the network executor, off the main thread. The updates run in this
        // order, and the first one that throws skips the rest. New data reaches the list only
        // through the database observers in setupData.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getDataStore().updateOrderAlarms();
                cargoApplication.getDataStore().updateAuftragAlarmierungen();
                cargoApplication.getDataStore().updateExternOrders();
                cargoApplication.getDataStore().updateOrderAlarmReactions();
            } catch (Backend.BackendException e) {
                // The fragment may be detached by the time the failure arrives; then no toast is
                // shown. The toast itself is posted to the main thread.
                MainBaseActivity activity = getMainActivity();
                if (activity != null)
                    cargoApplication.getAppExecutors().mainThread().execute(() ->
                            Toast.makeText(activity, "Alarme konnten nicht aktualisiert werden", Toast.LENGTH_LONG).show());
            }
        });
    }

    private void setAlarmList(List<OrderAlarm> alarms) {
        alarmList = alarms;
        // Redraws every card; there is no diffing, so each visible holder is rebound and
        // re-registers its observers.
        adapter.notifyDataSetChanged();
    }

    private void setReactionList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a LiveData that emits the PORTA assignment row with this id, or null when there is
     * none.
     */
    private LiveData<AuftragAlarmierung> getAuftragAlarmierung(Long id) {
        return cargoApplication.getDatabase().auftragAlarmierungModel().findAsync(id);
    }

    private LiveData<ExternOrder> getExternOrder(Long id) {
        return cargoApplication.getDatabase().externOrderDao().findAsync(id);
    }

    private LiveData<OrderAlarmReaction> getAlarmReaction(Long alarmId) {
        return cargoApplication.getDatabase().orderAlarmReactionModel().findForAlarmIdAsync(alarmId);
    }

    /**
     * Reads the fragment's alarmList directly, so setAlarmList must be followed by a notify call
     * for the list to change on screen.
     */
    public class OrderIntakeAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_order_intake, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // position is always below alarmList.size() because getItemCount reports that size.
            viewHolder.bind(alarmList.get(position));
        }

        @Override
        public int getItemCount() {
            if (alarmList == null) return 0;
            return alarmList.size();
        }


    }

    /**
     * Keeps the LiveData it observes so that a rebind can detach the previous alarm's observers
     * before attaching new ones.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // views
        MaterialCardView cardView;
        private final TextView alarmTypeView;
        private final TextView alarmTimeoutView;
        private final TextView alarmTimeView;
        private final TextView alarmVehicleView;
        private final TextView alarmDestinationView;

        /**
         * Per-card timer, cancelled and replaced on each bind so that two timers never write to
         * the same view.
         */
        private CountDownTimer countDownTimer;
        private OrderAlarm alarm;
        private LiveData<AuftragAlarmierung> auftragAlarmierungLiveData;
        private LiveData<OrderAlarmReaction> alarmReactionLiveData;
        private LiveData<ExternOrder> externOrderLiveData;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (MaterialCardView) itemView;
            alarmTypeView = itemView.findViewById(R.id.alarm_type);
            alarmTimeoutView = itemView.findViewById(R.id.alarm_timeout);
            alarmTimeView = itemView.findViewById(R.id.alarm_time);
            alarmVehicleView = itemView.findViewById(R.id.alarm_vehicle);
            alarmDestinationView = itemView.findViewById(R.id.alarm_destination);
        }

        /**
         * this.alarm is set first because the source callbacks compare incoming rows against it.
         */
        public void bind(final OrderAlarm alarm) {
            this.alarm = alarm;
            itemView.setOnClickListener(v -> show(alarm));

            Date lastModifiedDate = alarm.getLastmodified();
            if (lastModifiedDate != null) {
                alarmTimeView.setText(DateUtils.formatDateTime(getActivity(), lastModifiedDate.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            } else {
                alarmTimeView.setText("");
            }

            updateCountDown(alarm);

            // Detaches the previous alarm's reaction observer so its late emissions cannot
            // overwrite this card.
            if (alarmReactionLiveData != null && alarmReactionLiveData.hasObservers()) {
                alarmReactionLiveData.removeObservers(OrderIntakeFragment.this);
            }
            alarmReactionLiveData = getAlarmReaction(alarm.getId());
            // this::bind resolves to bind(OrderAlarmReaction) by the LiveData's type.
            alarmReactionLiveData.observe(OrderIntakeFragment.this, this::bind);

            // Alarms whose source is neither PORTA nor EXTERN get no detail lookup.
            if (alarm.getSource().equals("PORTA")) {
                if (auftragAlarmierungLiveData != null && auftragAlarmierungLiveData.hasObservers()) {
                    auftragAlarmierungLiveData.removeObservers(OrderIntakeFragment.this);
                }
                auftragAlarmierungLiveData = getAuftragAlarmierung(alarm.getPortaId());
                auftragAlarmierungLiveData.observe(OrderIntakeFragment.this, alarmierung -> {
                    // Throws if the captured alarm's source no longer reads PORTA when the row
                    // arrives, instead of treating it as an assignment.
                    if (!alarm.getSource().equals("PORTA")) {
                        throw new RuntimeException("AlarmSource not PORTA");
                    }
                    // bind(AuftragAlarmierung) checks the id against the currently bound alarm, so
                    // a row for a different alarm is ignored.
                    bind(alarmierung);
                });

            }
            if (alarm.getSource().equals("EXTERN")) {
                if (externOrderLiveData != null && externOrderLiveData.hasObservers()) {
                    externOrderLiveData.removeObservers(OrderIntakeFragment.this);
                }
                Log.i(TAG, "ExternOrder::Id: " + alarm.getExternId());
                externOrderLiveData = getExternOrder(alarm.getExternId());
                externOrderLiveData.observe(OrderIntakeFragment.this, externOrder -> {
                    if (!alarm.getSource().equals("EXTERN")) {
                        throw new RuntimeException("AlarmSource not EXTERN");
                    }
                    bind(externOrder);
                });
            }
        }

        /**
         * Runs on the disk executor because the contractor lookup is a blocking database call,
         * then posts the label to the main thread, since views may only be changed there. Label is
         * "<origin>: <type>", e.g. a PORTA alarm with prio 2 and type NEW gives "PORTA(2): Neu". A
         * contractor of type "AP" named X, with contractor name Y on the order, gives "X (Y)" plus
         * a newline, then ": Update" for type UPDATE.
         */
        private void setTypeString(final OrderAlarm alarm, final Object model) {
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                StringBuilder position = new StringBuilder();
                ExternOrder externOrder = null;
                if (alarm.getSource().equals("PORTA")) {
                    AuftragAlarmierung alarmierung = (AuftragAlarmierung) model;
                    position.append(alarm.getSource()).append("(").append(alarmierung.getPrio()).append(")");
                } else {
                    // A failed cast is logged with both objects serialized; externOrder stays
                    // null, so the label falls back to the source name.
                    try {
                        externOrder = (ExternOrder) model;
                    } catch (ClassCastException cce) {
                        Log.e(TAG, "ClassCastException", cce);
                        Log.e(TAG, "model: " + StringUtil.serialize(model));
                        Log.e(TAG, "alarm: " + StringUtil.serialize(alarm));
                    }
                    if (externOrder == null) {
                        position.append(alarm.getSource());
                    } else {
                        Contractor contractor = cargoApplication.getDatabase().contractorModel().find(externOrder.getContractorId());
                        if (contractor != null) {
                            if ("AP".equals(contractor.getType())) {
                                position.append(contractor.getName()).append(" (").append(externOrder.getContractorName()).append(")").append('\n');
                            } else {
                                position.append(contractor.getName());
                            }
                        } else {
                            position.append(alarm.getSource());
                        }
                    }
                }
                position.append(": ");
                // A type other than these four leaves the label ending in ": ".
                switch (alarm.getType()) {
                    case "NEW":
                        position.append("Neu");
                        break;
                    case "UPDATE":
                        position.append("Update");
                        break;
                    case "STORNO":
                        position.append("Storno");
                        break;
                    case "EMPTY_TRIP":
                        position.append("Leerfahrt");
                        break;

                }
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    alarmTypeView.setText(position.toString());
                });
            });
        }

        /**
         * The old timer is cancelled first, because a recycled card would otherwise keep ticking
         * for its previous alarm.
         */
        private void updateCountDown(OrderAlarm alarm) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            if (!alarm.getMustAccept()) {
                alarmTimeoutView.setText("");
                return;
            }

            // Example: deadline 90 s ahead gives remaining 90000, so the label counts down in 100
            // ms ticks; a deadline at or before now shows the red timeout text at once.
            long time = alarm.getReactionTimeout().getTime();
            long now = System.currentTimeMillis();
            long remaining = time - now;
            if (remaining > 0) {
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Fragment.getResources throws when the fragment is not attached, so a
                        // detached tick cancels the timer instead of touching resources.
                        Activity activity = getActivity();
                        if (activity == null) {
                            cancel();
                            return;
                        }
                        String formatted = DateTime.formatInterval(millisUntilFinished);
                        int color = getResources().getColor(R.color.green);
                        alarmTimeoutView.setTextColor(color);
                        alarmTimeoutView.setText(formatted);
                    }

                    @Override
                    public void onFinish() {
                        // Same attachment check as onTick; when detached the last update is
                        // skipped.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        int color = getResources().getColor(R.color.red);
                        alarmTimeoutView.setTextColor(color);
                        alarmTimeoutView.setText(R.string.timeout);
                    }
                };
                countDownTimer.start();
            } else {
                int color = getResources().getColor(R.color.red);
                alarmTimeoutView.setTextColor(color);
                alarmTimeoutView.setText(R.string.timeout);
            }
        }

        /**
         * The icon is cleared first so that a recycled card does not keep the previous alarm's
         * icon. A null reaction leaves the countdown running. A non-null one stops it, so the
         * status text stays and the next tick cannot overwrite it. An unknown reaction type leaves
         * the text as it was.
         */
        public void bind(OrderAlarmReaction alarmReaction) {
            alarmTimeoutView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (alarmReaction != null) {
                if (countDownTimer != null) countDownTimer.cancel();
                switch (alarmReaction.getReactionType()) {
                    case "READ": {
                        int color = getResources().getColor(R.color.blue);
                        alarmTimeoutView.setTextColor(color);
                        alarmTimeoutView.setText(R.string.readed);
                        break;
                    }
                    case "ACCEPT": {
                        int color = getResources().getColor(R.color.green);
                        alarmTimeoutView.setTextColor(color);
                        alarmTimeoutView.setText(R.string.accepted);
                        break;
                    }
                    case "REJECT": {
                        int color = getResources().getColor(R.color.red);
                        alarmTimeoutView.setTextColor(color);
                        alarmTimeoutView.setText(R.string.rejected);
                        break;
                    }
                }
                // The result icon is a check for any answered outcome, a clock for a timeout and a
                // cross for an error; other result types show no icon.
                if (alarmReaction.getReactionResult() != null) {
                    switch (alarmReaction.getReactionResult().reactionType) {
                        case "ALREADYREACTED":
                        case "REJECTED":
                        case "ACCEPTED":
                            alarmTimeoutView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_18px, 0, 0, 0);
                            break;
                        case "TIMEOUT":
                            alarmTimeoutView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_access_time_18px, 0, 0, 0);
                            break;
                        case "ERROR":
                            alarmTimeoutView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_18px, 0, 0, 0);
                            break;
                    }
                }
            }
        }

        /**
         * Ignores rows whose id differs from the bound alarm's Porta id, such as a late emission
         * for the alarm this card showed before; null clears destination and vehicle.
         */
        public void bind(AuftragAlarmierung alarmierung) {
            if (alarmierung != null) {

                if (!Objects.equals(alarmierung.getId(), alarm.getPortaId())) {
                    return;
                }

                setTypeString(alarm, alarmierung);
                alarmDestinationView.setText(alarmierung.getEOrtSummary());
                alarmVehicleView.setText(alarmierung.getKfzSummary());
            } else {
                alarmDestinationView.setText("");
                alarmVehicleView.setText("");
            }
        }

        /**
         * Same id guard as the PORTA variant, compared against the alarm's extern id.
         */
        public void bind(ExternOrder externOrder) {
            if (externOrder != null) {

                if (!Objects.equals(externOrder.getId(), alarm.getExternId())) {
                    return;
                }

                setTypeString(alarm, externOrder);
                alarmDestinationView.setText(externOrder.getEOrtSummary());
                alarmVehicleView.setText(externOrder.getKfzSummary());
            } else {
                alarmDestinationView.setText("");
                alarmVehicleView.setText("");
            }
        }
    }

    private void show(OrderAlarm alarm) {
        show(alarm.getId());
    }

    /**
     * Public so callers can open the intake dialog for an alarm id; DialogFragment.show adds the
     * dialog in the given transaction and commits it under a fixed tag.
     */
    public void show(Long alarmId) {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        DialogFragment orderIntakeDlg = OrderIntakeDialog.newInstance(alarmId);
        orderIntakeDlg.show(ft, TAG_ORDERINTAKEDLG);
    }

}
