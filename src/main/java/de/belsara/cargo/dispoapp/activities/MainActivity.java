/*
 * Hosts the main screen of the dispatch app: a navigation drawer of sections, each shown by
 * swapping in a fragment, plus drawer settings and a pause for order alarms. onCreate sends
 * logged-out users to login, binds the drawer switches, handles the launch intent through
 * onNewIntent, and starts a two-second timer. The timer and a preference listener keep the pause
 * icon in step with the stored ORDER_ALARM_PAUSED time. The nested dialog edits that time, writing
 * a future timestamp to pause or zero to resume, and the activity then picks the change up. Order
 * list rows offer detail and dispatch actions, routed by string id through onAction.
 */
package de.belsara.cargo.dispoapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import de.belsara.cargo.dispoapp.R;
import de.belsara.cargo.dispoapp.fragments.OverviewFragment;
import de.belsara.cargo.dispoapp.fragments.PortaOverviewFragment;
import de.belsara.cargo.dispoapp.service.AlarmService;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.MainBaseActivity;
import de.belsara.common_libs.activities.NotificationSettingsActivity;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.activities.OrderDispatchActivity2;
import de.belsara.common_libs.activities.SettingsActivity;
import de.belsara.common_libs.fragments.ConversationListFragment;
import de.belsara.common_libs.fragments.NotificationsFragment;
import de.belsara.common_libs.fragments.OrderIntakeFragment;
import de.belsara.common_libs.fragments.OrderListFragment;
import de.belsara.common_libs.fragments.ShiftScheduleFragment;
import de.belsara.common_libs.fragments.TourListFragment;
import de.belsara.common_libs.fragments.orderlist.OrderArchiveListFragment;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.Formatters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends MainBaseActivity implements
        OrderListFragment.OrderListInteractions,
        SharedPreferences.OnSharedPreferenceChangeListener,
        TourListFragment.TourActions {
    /**
     * Request code passed with the combined runtime permission request in
     * checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 17;
    /**
     * The action used as {@link Intent#getAction()} to show the order intake screen.<br/>
     * This has to be recognized in {@link #onNewIntent(Intent)}.
     */
    public static final String ACTION_SHOW_ORDER_ALARM = "show_order_alarm";
    private static final String TAG = "MainActivity";
    private static final String TOUR_ACTION_ASSIGN_TOUR = "action_assign_tour";
    /**
     * Row actions offered to OrderListFragment through getActions; each id string here must match
     * a case in onAction, or tapping it does nothing.
     */
    private static final ArrayList<OrderListFragment.OrderItemAction> actions = new ArrayList<>();

    static {
        actions.add(new OrderListFragment.OrderItemAction("action_showDetails", R.string.show_order_details));
        actions.add(new OrderListFragment.OrderItemAction("action_dispatch_order", R.string.dispatch_order));
    }

    /**
     * Count of running background tasks; the progress indicator stays visible while it is above
     * zero.
     */
    private int progressTasks = 0;
    private Timer timer = new Timer();
    /**
     * Re-reads the pause time every two seconds, because setPausedUntil compares it with the
     * current clock: a pause that simply expires changes no preference, so only this polling turns
     * the icon back to active. The work is posted to the UI thread because Timer runs its tasks on
     * its own thread and the views must be touched on the main thread.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                long pausedTill = cargoApplication.getLongPreference("ORDER_ALARM_PAUSED", 0L);
                setPausedUntil(pausedTill);
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user gets the login flow and this activity closes at once, so none of the
        // setup below runs, and the timer is never scheduled.
        if (!cargoApplication.getState().isLoggedIn()) {
            cargoApplication.login();
            finish();
            return;
        }
        // The settings menu must be inflated before bindPrefs and setupCheckablePrefs look up its
        // items and their action views.
        inflateSettings(R.menu.activity_main_drawer_settings);
        bindPrefs();
        setupCheckablePrefs();
        clearBottomMenu();
        Intent intent = getIntent();
        // The launch intent goes through the same path as later intents, so an alarm that starts
        // the activity also opens the order intake for its order.
        if (intent != null) {
            onNewIntent(intent);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("app_preferences",
                MODE_PRIVATE);
        // Registers for later changes of the pause time; the initial value is applied directly on
        // the next line because the listener fires only on changes.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        setPausedUntil(sharedPreferences.getLong("ORDER_ALARM_PAUSED", 0L));
        // First run with no delay, then every 2000 ms until onDestroy cancels the timer.
        timer.schedule(refreshTask, 0L, 2000L);
        checkAndRequestPermissions();
    }

    /**
     * Callers pair each addProgress with one removeProgress. For example, two adds and one remove
     * leave the count at 1, so the indicator stays on until the second remove.
     */
    public void addProgress() {
        progressTasks++;
        updateProgress();
    }

    public void removeProgress() {
        progressTasks--;
        updateProgress();
    }

    private void updateProgress() {
        showProgress(progressTasks > 0);
    }

    @Override
    protected List<Section> getSections() {
        List<Section> list = new ArrayList<>();
        list.add(new Section(R.id.section_order_intake, R.drawable.ic_assignment_24px, R.string.order_intake));
        list.add(new Section(R.id.section_overview, R.drawable.ic_map_24px, R.string.overview));
        list.add(new Section(R.id.section_list, R.drawable.ic_list_24px, R.string.order_list));
        list.add(new Section(R.id.section_tour_list, R.drawable.ic_list_24px, R.string.tour_list));
        list.add(new Section(R.id.section_porta, R.drawable.ic_pause_48px, R.string.porta));
        list.add(new Section(R.id.section_conversations, R.drawable.ic_forum_48px, R.string.conversations));
        list.add(new Section(R.id.section_order_archive, R.drawable.ic_list_24px, R.string.order_archive));
        list.add(new Section(R.id.section_shift_schedule, R.drawable.ic_event_note_24px, R.string.shift_schedule));
        list.add(new Section(R.id.section_notifications, R.drawable.ic_notifications_active_24px, R.string.notifications));
        return list;
    }

    @Override
    protected void setSectionFragment(Fragment fragment) {
        super.setSectionFragment(fragment);
    }

    @Override
    protected int getDefaultSection() {
        return R.id.section_list;
    }

    @Override
    protected void onOperatorChange() {
        super.onOperatorChange();
        // A logged-in operator without the dispatcher role still gets the screen, but an error
        // naming the operator's identity is logged and shown.
        if (currentOperator != null && !currentOperator.isDispatcher()) {
            String message = "Operator " + currentOperator.getUser().getIdentity() + " ist kein Disponent!";
            Log.e(TAG, message);
            showError(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // From Android O the system's notification settings page for this package opens; older
        // versions fall back to the app's own notification settings screen. Both report the item
        // as handled.
        if (id == R.id.action_device_settings) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(settingsIntent);
            } else {
                NotificationSettingsActivity.show(this);
            }
            return true;
        } else if (id == R.id.action_settings) {
            SettingsActivity.show(this);
        } else if (id == R.id.refresh) {
            SyncService.startActionInitResources(this);
        } else if (id == R.id.action_toggle_night_mode) {
            toggleDayNightMode();
            return true;
        } else if (id == R.id.action_toggle_order_alarm_pause) {
            toggleOrderAlarmPause();
            return true;
        }
        return super.onNavigationItemSelected(item);
    }

    @Override
    protected void onSectionSelected(int id) {
        // The toolbar's existing layout params object is changed in place and reapplied at the
        // end. Sections that set no flags here keep the flags left by the previously selected
        // section.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        if (id == R.id.section_overview) {
            // Zero clears all scroll flags, so the toolbar stays fixed above the overview.
            layoutParams.setScrollFlags(0);
            showOverview();
        } else if (id == R.id.section_list) {
            // SCROLL lets the toolbar scroll away with the content, and ENTER_ALWAYS brings it
            // back on any upward scroll.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            showList();
        } else if (id == R.id.section_tour_list) {
            showTourList();
        } else if (id == R.id.section_porta) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            showPorta();
        } else if (id == R.id.section_conversations) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            showConversations();
        } else if (id == R.id.section_order_archive) {
            showOrderArchive();
        } else if (id == R.id.section_order_intake) {
            showOrderIntake();
        } else if (id == R.id.section_shift_schedule) {
            showShiftSchedule();
        } else if (id == R.id.section_notifications) {
            setSectionFragment(new NotificationsFragment());
        }
        toolbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ACTION_SHOW_ORDER_ALARM.equals(intent.getAction())) {
            // A missing extra yields 0 as the order id.
            Long orderId = intent.getLongExtra("alarm_id", 0L);
            // When the app plays its own alarm sound, it is stopped as soon as the user is brought
            // to the order.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_own_alarm", false)) {
                AlarmService.stop(this);
            }
            showOrderIntake();
            ((OrderIntakeFragment) currentSectionFragment).show(orderId);
        }
    }

    private void setupCheckablePrefs() {
        SwitchMaterial nightModeSwitch = (SwitchMaterial) navigationView.getMenu()
                .findItem(R.id.action_toggle_night_mode)
                .getActionView();
        // Flipping the drawer switch applies night mode right away; the stored value is bound to
        // the same item by bindPrefs.
        nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setNightMode(isChecked));
    }

    private void bindPrefs() {
        bindCheckablePref(R.id.action_toggle_night_mode, "NIGHT_MODE_ENABLED", false);
    }

    /**
     * Only the permissions not yet granted go into a single request, so the dialog is skipped when
     * all four are held.
     */
    private void checkAndRequestPermissions() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarseLoc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLoc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        final List<String> permissions = new ArrayList<>();
        if (camera != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);
        if (writeStorage != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (coarseLoc != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLoc != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[]{}),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        // From Android M, if the app is still subject to battery optimization, the system prompt
        // to exempt this package is opened. This repeats on every onCreate until the user agrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                Log.i(TAG, "IgnoringBatteryOptimizations");
            else {
                Log.e(TAG, "NOT IgnoringBatteryOptimizations");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * A pause time in the future shows a red notifications-off icon in the drawer and swaps the
     * home indicator for the marked menu icon. Zero or a past time, for example 0 after the pause
     * is deleted, shows the green active icon and the plain menu icon.
     */
    private void setPausedUntil(long pausedTill) {
        MenuItem item = navigationView.getMenu().findItem(R.id.action_toggle_order_alarm_pause);
        ActionBar actionBar = getSupportActionBar();
        ImageView view = ((ImageView) item.getActionView());
        if (pausedTill > System.currentTimeMillis()) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_important);
            view.setImageResource(R.drawable.ic_notifications_off_24px);
            view.setImageTintList(ColorStateList.valueOf(Color.RED));
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.ic_notifications_active_24px);
            view.setImageTintList(ColorStateList.valueOf(Color.GREEN));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24px);
        }
    }

    /**
     * Opens the dialog that sets, shows or clears the alarm pause. The dialog writes the
     * preference itself, and the activity reacts through its listener and timer.
     */
    protected void toggleOrderAlarmPause() {
        OrderAlarmDialog alarm = new OrderAlarmDialog();
        alarm.show(getSupportFragmentManager(), "test");
    }

    private void showList() {
        setSectionFragment(new OrderListFragment());
    }

    public void showTourList() {
        setSectionFragment(new TourListFragment());
    }


    private void showPorta() {
        setSectionFragment(new PortaOverviewFragment());
    }

    private void showOverview() {
        setSectionFragment(new OverviewFragment());
    }

    private void showConversations() {
        setSectionFragment(ConversationListFragment.newInstance());
    }

    private void showOrderArchive() {
        setSectionFragment(OrderArchiveListFragment.newInstance());
    }

    private void showOrderIntake() {
        setSectionFragment(OrderIntakeFragment.newInstance());
    }

    private void showShiftSchedule() {
        setSectionFragment(new ShiftScheduleFragment());
    }

    /**
     * Shows one of two layouts, picked once in onCreate from the stored pause time. While a pause
     * is running, it shows a countdown with delete and close buttons. Otherwise it shows date and
     * time pickers behind two tabs, with ok and cancel buttons. The buttons of the unused layout
     * stay null, which onClick relies on.
     */
    public static class OrderAlarmDialog extends DialogFragment implements View.OnClickListener {
        private Button okButton;
        private Button cancelButton;
        private Button closeButton;
        private Button deleteButton;
        private TextView tvPausedDate;
        private Chronometer chronometer;
        private boolean paused;
        private TabLayout.Tab dateTab;
        private TabLayout.Tab timeTab;
        private DatePicker datePicker;
        private TimePicker timePicker;
        /**
         * Milliseconds from now until the stored pause end; a negative value means no pause is
         * running.
         */
        private long pauseDuration;
        private Date pauseDate;
        /**
         * Working copy edited by the pickers and saved on ok; it starts as pauseDate and is never
         * reset afterwards by setNewDate.
         */
        private Date currentPauseDate;
        private long pausedTill = 0;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pausedTill = ((CargoApplication) getActivity().getApplication())
                    .getLongPreference("ORDER_ALARM_PAUSED", 0L);
            // Must run before onCreateView, which chooses the layout from the paused flag set
            // here.
            setNewDate(pausedTill);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(paused ?
                            R.layout.dialog_order_alarm_pause_paused
                            : R.layout.dialog_order_alarm_pause_not_paused,
                    container, true);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (paused) {
                tvPausedDate = view.findViewById(R.id.tv_paused_date);
                chronometer = view.findViewById(R.id.chronometer);
                chronometer.setVisibility(View.VISIBLE);
                // The base lies in the future by the remaining time. For example, 90,000 ms left
                // gives a base 90 seconds ahead, so from Android N the countdown starts at 01:30
                // and reaches zero at the pause end.
                chronometer.setBase(SystemClock.elapsedRealtime() + pauseDuration);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chronometer.setCountDown(true);
                }
                chronometer.start();
                deleteButton = view.findViewById(R.id.delete_button);
                deleteButton.setOnClickListener(this);
                closeButton = view.findViewById(R.id.close);
                closeButton.setOnClickListener(this);
            } else {
                TabLayout tabLayout = view.findViewById(R.id.tab_layout);
                dateTab = tabLayout.newTab();
                dateTab.setText(Formatters.format(pauseDate, "dd.MM.yyyy"));
                tabLayout.addTab(dateTab);
                timeTab = tabLayout.newTab();
                timeTab.setText(Formatters.format(pauseDate, "HH:mm"));
                tabLayout.addTab(timeTab);
                datePicker = view.findViewById(R.id.date_picker);
                // java.util.Date counts years from 1900 and months from 0, and DatePicker also
                // uses 0-based months, so only the year needs the offset in both directions.
                datePicker.init(
                        pauseDate.getYear() + 1900,
                        pauseDate.getMonth(),
                        pauseDate.getDate(),
                        (view1, year, month, day) -> {
                            // Each change clones the working date, so picking a day keeps the
                            // chosen hour and minute, and the time listener keeps the chosen day.
                            Date newDate = (Date) currentPauseDate.clone();
                            newDate.setYear(year - 1900);
                            newDate.setMonth(month);
                            newDate.setDate(day);
                            this.currentPauseDate = newDate;
                            updateViews();
                        }
                );
                // Days before today cannot be picked as a pause end.
                datePicker.setMinDate(System.currentTimeMillis());
                timePicker = view.findViewById(R.id.time_picker);
                timePicker.setIs24HourView(true);
                // setHour and setMinute exist from Android M; older versions use the older
                // setters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.setHour(pauseDate.getHours());
                    timePicker.setMinute(pauseDate.getMinutes());
                } else {
                    timePicker.setCurrentHour(pauseDate.getHours());
                    timePicker.setCurrentMinute(pauseDate.getMinutes());
                }
                timePicker.setOnTimeChangedListener((timePicker, hours, minutes) -> {
                    Date newDate = (Date) currentPauseDate.clone();
                    newDate.setHours(hours);
                    newDate.setMinutes(minutes);
                    this.currentPauseDate = newDate;
                    updateViews();
                });
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The date tab shows only the date picker and the time tab only the time
                        // picker, so one tab's picker is visible at a time.
                        if (tab == dateTab) {
                            datePicker.setVisibility(View.VISIBLE);
                            timePicker.setVisibility(View.GONE);
                        }
                        if (tab == timeTab) {
                            datePicker.setVisibility(View.GONE);
                            timePicker.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                okButton = view.findViewById(R.id.ok_button);
                okButton.setOnClickListener(this);
                cancelButton = view.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(this);
            }
            // Fills the texts for whichever layout was inflated; the fields of the other layout
            // are not touched.
            updateViews();
        }

        private void setNewDate(long newAlarmDate) {
            pausedTill = newAlarmDate;
            // For a past or zero pause time the pickers start at the current moment instead of the
            // old value.
            if (pausedTill > System.currentTimeMillis()) {
                pauseDate = new Date(pausedTill);
            } else {
                pauseDate = new Date();
            }
            if (currentPauseDate == null) {
                currentPauseDate = (Date) pauseDate.clone();
            }
            // For example, a pause ending 5 minutes from now gives 300,000 ms and paused true,
            // while 0 gives a large negative number and paused false. A duration of exactly zero
            // still counts as paused.
            pauseDuration = pausedTill - System.currentTimeMillis();
            paused = true;
            if (pauseDuration < 0) {
                paused = false;
            }
        }

        private void updateViews() {
            if (paused) {
                tvPausedDate.setText(
                        "Alarmierung unterbrochen bis:\n" + Formatters.format(pauseDate, "dd.MM HH:mm"));
                // The base is recomputed from the current clock so the countdown matches the
                // remaining pause time at this moment.
                chronometer.setBase(SystemClock.elapsedRealtime() + (pausedTill - System.currentTimeMillis()));
            } else {
                dateTab.setText(Formatters.format(currentPauseDate, "dd.MM.yyyy"));
                timeTab.setText(Formatters.format(currentPauseDate, "HH:mm"));
            }
        }

        @Override
        public void onClick(View view) {
            // Ok stores the picked time in milliseconds as the new pause end. The activity's
            // listener and timer then turn the drawer icon red.
            if (view == okButton) {
                ((CargoApplication) getActivity().getApplication())
                        .setPreference("ORDER_ALARM_PAUSED", currentPauseDate.getTime());
                dismiss();
            }
            // These are separate checks, not else branches. Buttons missing from the inflated
            // layout are null and never equal the clicked view.
            if (view == cancelButton || view == closeButton) {
                dismiss();
            }
            // Writing 0 ends the pause, because 0 is never later than the current time in
            // setPausedUntil.
            if (view == deleteButton) {
                ((CargoApplication) getActivity().getApplication())
                        .setPreference("ORDER_ALARM_PAUSED", 0L);
                dismiss();
            }
        }
    }

    @Override
    public List<OrderListFragment.OrderItemAction> getActions() {
        return actions;
    }

    @Override
    public void onAction(String actionId, Order order) {
        // Ids not listed here are ignored. Both cases open a separate screen for the order's id.
        switch (actionId) {
            case "action_showDetails":
                OrderDetailActivity.showOrder(this, order.getId());
                break;
            case "action_dispatch_order":
                OrderDispatchActivity2.dispatchOrder(this, order.getId());
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the pause time is handled; changes to other keys in this preference file are
        // ignored.
        if ("ORDER_ALARM_PAUSED".equals(key)) {
            setPausedUntil(preferences.getLong(key, 0L));
        }
    }

    @Override
    public List<TourListFragment.TourAction> getTourActions() {
       // An empty list means the tour list shows no tour actions, so onTourAction below is not
       // expected to receive any.
       return new ArrayList<>();
    }

    @Override
    public void onTourAction(String actionId, Tour tour) {

    }
}
