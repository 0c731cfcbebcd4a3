/*
 * Shows shift schedules in a paged week view and copies one chosen month of them into a device
 * calendar. The view model's loadShiftSchedules feeds both paths: PagingAdapter hands each loaded
 * range to the week view, and doSync compares a month's server list with the instances read by
 * getSyncedSchedules, then deletes, inserts or updates calendar events. Events are linked to
 * schedules through ORIGINAL_ID, and only events carrying this app's package are read back. The
 * operators list is loaded once in the background and turns user ids into display names for
 * titles. Visible day count and hour height are saved in onPause and restored in onResume.
 */
package de.belsara.common_libs.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEntity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.MainBaseActivity;
import de.belsara.common_libs.dialogs.AbstractDialogFragment;
import de.belsara.common_libs.dialogs.MonthPicker;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.ShiftSchedule;
import de.belsara.common_libs.util.DateTime;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.viewmodel.ShiftScheduleViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class ShiftScheduleFragment extends Fragment {
    private static final String TAG = "ShiftScheduleFragment";
    /**
     * Shared border width applied to all three entity styles built in initWeekViewStyles.
     */
    private static final int STYLE_BORDER_WIDTH = 2;
    /**
     * Preference keys written in onPause and read back in onResume with defaults of 2 days and an
     * hour height of 60.
     */
    private static final String PREF_DAY_COUNT = "ShiftScheduleFragment.dayCount";
    private static final String PREF_HOUR_HEIGHT = "ShiftScheduleFragment.hourHeight";
    /**
     * Permission requests made with this code are routed back to askSyncMonth by
     * onRequestPermissionsResult.
     */
    private static final int CALENDAR_REQUEST_CODE = 101;

    private WeekView weekView;
    private MaterialButton dayCountSelectButton;
    private ShiftScheduleViewModel viewModel;
    private CargoApplication cargoApplication;

    /**
     * Filled on the disk IO executor by initData and null until that load finishes; until then
     * getOperatorByUserId returns null and titles fall back to "Unbekannt".
     */
    private List<OperatorUser> operators;

    /**
     * Built once in onCreate; onCreateEntity picks one of them from the schedule's type code.
     */
    private WeekViewEntity.Style workStyle;
    private WeekViewEntity.Style standbyStyle;
    private WeekViewEntity.Style breakStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        // The cast requires the hosting application to be a CargoApplication; it supplies
        // preferences, executors and the database.
        cargoApplication = (CargoApplication) getActivity().getApplication();
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        viewModel = new ViewModelProvider(this).get(ShiftScheduleViewModel.class);
        initWeekViewStyles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shift_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        weekView = view.findViewById(R.id.weekView);

        dayCountSelectButton = view.findViewById(R.id.day_count_selector);
        dayCountSelectButton.setOnClickListener(v -> showDayCountDlg());

        // The show_today button opens the date picker rather than jumping straight to today.
        view.findViewById(R.id.show_today).setOnClickListener(x -> showDaySelectDlg());
        // An inner class, so it can reach viewModel, operators and the styles of this fragment.
        PagingAdapter pagingAdapter = new PagingAdapter();
        weekView.setAdapter(pagingAdapter);
        weekView.setShowNowLine(true);
        // Day headers show the locale's short weekday plus day and month, for example the weekday
        // abbreviation followed by "03.06".
        weekView.setDateFormatter(date ->  Formatters.format(date.getTime(), "EEE dd.MM"));
        // The formatter receives the hour as an int, so 7 becomes "07:00".
        weekView.setTimeFormatter(time -> String.format("%02d:00", time));

        // Runs after the adapter is set, so entities built before the operator load completes show
        // "Unbekannt" until a later reload.
        initData();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.frament_shift_schedule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Legend, reload and sync items are handled here; any other item goes to the superclass.
        if(item.getItemId() == R.id.show_legend) {
            showLegend();
            return true;
        } else if (item.getItemId() == R.id.reload) {
            ((PagingAdapter)weekView.getAdapter()).refresh();
            return true;
        } else if (item.getItemId() == R.id.sync) {
            askSyncMonth();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here lets onResume restore zoom and day count the next time the fragment is
        // shown.
        cargoApplication.setPreference(PREF_HOUR_HEIGHT, weekView.getHourHeight());
        cargoApplication.setPreference(PREF_DAY_COUNT, weekView.getNumberOfVisibleDays());
    }

    @Override
    public void onResume() {
        super.onResume();
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        // Without an attached activity there is nothing to restore into, so restoring is skipped.
        if (activity == null)
            return;
        activity.clearBottomMenu();
        // setDayCount also updates the selector button label, keeping it in step with the view.
        setDayCount(cargoApplication.getIntPreference(PREF_DAY_COUNT, 2));
        weekView.setHourHeight(cargoApplication.getIntPreference(PREF_HOUR_HEIGHT, 60));
    }

    private void initWeekViewStyles() {
        workStyle = new WeekViewEntity.Style.Builder()
                .setBackgroundColorResource(R.color.schedule_type_work)
                .setBorderColorResource(R.color.schedule_type_work_border)
                .setBorderWidth(STYLE_BORDER_WIDTH)
                .build();

        standbyStyle = new WeekViewEntity.Style.Builder()
                .setBackgroundColorResource(R.color.schedule_type_standby)
                .setBorderColorResource(R.color.schedule_type_standby_border)
                .setBorderWidth(STYLE_BORDER_WIDTH)
                .build();

        breakStyle = new WeekViewEntity.Style.Builder()
                .setBackgroundColorResource(R.color.schedule_type_break)
                .setBorderColorResource(R.color.schedule_type_break_border)
                .setBorderWidth(STYLE_BORDER_WIDTH)
                .build();
    }

    // =============================================================================================
    // Calendar functions
    // =============================================================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the calendar code the sync flow restarts; askSyncMonth checks the permissions again
        // instead of reading grantResults.
        switch (requestCode) {
            case CALENDAR_REQUEST_CODE:
                askSyncMonth();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Entry point of the month sync: permission check, then the dialog, then doSync with the
     * chosen month, year and calendar.
     */
    private void askSyncMonth() {
        // When either calendar permission is missing a request is issued and the method returns;
        // the flow resumes from onRequestPermissionsResult.
        if(!checkAndRequestPermission(CALENDAR_REQUEST_CODE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
            return;

        // Calendars are queried before the dialog is built and passed in as its spinner data.
        SyncDialog dlg = new SyncDialog(getCalendars());
        dlg.setOkButton(R.string.ok, (dialog, which) -> {
            // Null when the calendar list was empty, in which case OK does nothing.
            CalendarData calendar = dlg.getCalendar();
            if (calendar != null)
                doSync(dlg.getMonth(), dlg.getYear(), calendar.id);
        });
        dlg.setCancelButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        dlg.show(getChildFragmentManager(), "ExportDialog");
    }

    /**
     * Month here is the 1-based value from SyncDialog.getMonth.
     */
    private void doSync(int month, int year, Integer calendarId) {
        Calendar start = DateTime.startOfMonth(month, year);
        Calendar end = DateTime.endOfMonth(month, year);
        Log.i(TAG, start.getTime() + "->" + end.getTime());
        // Each emission of the LiveData is examined; only ERROR and SUCCESS act, any other status
        // is ignored.
        viewModel.loadShiftSchedules(start.getTime(), end.getTime()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case ERROR:
                    showError(resource.message);
                    break;
                case SUCCESS:
                    // The local calendar is read only after the server data has arrived, so both
                    // sides describe the same month.
                    List<LocaleSchedule> localData = getSyncedSchedules(month, year);
                    syncMonth(calendarId, localData, resource.data);
                    break;
            }
        });
    }

    /**
     * Returns true only when every given permission is already granted; otherwise only the missing
     * ones are requested, e.g. READ granted and WRITE denied requests just WRITE and returns
     * false.
     */
    private boolean checkAndRequestPermission(int requestCode, String... permissions) {
        List<String> list = new ArrayList<>();
        for(String permission: permissions) {
            if(ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                list.add(permission);
            }
        }
        if(!list.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), list.toArray(new String[0]), requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Diffs local events against server schedules by schedule id. Example: local ids {1,2}, server
     * ids {2,3} gives event 1 deleted, 2 compared and updated if different, 3 inserted.
     */
    private void syncMonth(Integer calendarId, List<LocaleSchedule> localData, List<ShiftSchedule> serverData) {
        List<Integer> deleteEvents = new ArrayList<>();
        List<Pair<LocaleSchedule, ShiftSchedule>> most = new ArrayList<>();
        // Null lists become empty lists, so a failed local read makes every server schedule an
        // insert.
        if (localData == null) {
            localData = new ArrayList<>();
        }
        if (serverData == null) {
            serverData = new ArrayList<>();
        }

        // Matched server entries are removed from serverData, so after this loop it holds only
        // schedules with no local event.
        for(LocaleSchedule localSchedule: localData) {
            ShiftSchedule serverSchedule = findSchedule(serverData, localSchedule.scheduleId);
            if(serverSchedule != null) {
                boolean same = isSame(localSchedule, serverSchedule);
                if (!same) {
                    most.add(new Pair<>(localSchedule, serverSchedule));
                }
                serverData.remove(serverSchedule);
            } else {
                deleteEvents.add(localSchedule.eventId);
            }
        }

        // Deletes run first, then inserts, then updates against the existing event ids.
        for(Integer delete: deleteEvents) {
            deleteEvent(calendarId, delete);
        }

        for(ShiftSchedule newSchedule: serverData) {
            addEvent(calendarId, newSchedule);
        }

        for(Pair<LocaleSchedule, ShiftSchedule> update: most) {
            updateEvent(calendarId, update.first, update.second);
        }

        // serverData.size() is taken after the removals, so it equals the number of inserted
        // events.
        String msg = "Sync abgeschlossen: " + deleteEvents.size() + " gelöscht/ " + serverData.size() + " hinzugefügt/ " + most.size() + " aktualisiert";
        Log.i(TAG, msg);
        // The summary goes through the activity's showError even though the sync succeeded.
        showError(msg);
    }

    /**
     * Linear search returning the first schedule whose id equals the given one; returns null for
     * an empty or null list.
     */
    private ShiftSchedule findSchedule(List<ShiftSchedule> serverData, Long scheduleId) {
        if (serverData != null && !serverData.isEmpty()) {
            for (ShiftSchedule schedule : serverData) {
                if (Objects.equals(schedule.getId(), scheduleId)) {
                    return schedule;
                }
            }
        }

        return null;
    }

    /**
     * Dates are compared with Date.equals, so any millisecond difference counts as a change; the
     * title is rebuilt, so a changed operator name, or operators not loaded yet, also counts as a
     * change.
     */
    private boolean isSame(LocaleSchedule localSchedule, ShiftSchedule serverSchedule) {
        getOperatorByUserId(serverSchedule.getUserId());
        return Objects.equals(localSchedule.start, serverSchedule.getStart())
                && Objects.equals(localSchedule.end, serverSchedule.getEnd())
                && Objects.equals(localSchedule.title, buildTitle(serverSchedule));
    }

    /**
     * Builds "display name:type label"; type codes "B" and "P" choose standby and break, every
     * other code keeps the work label.
     */
    private String buildTitle(ShiftSchedule schedule) {
        String type = getString(R.string.schedule_type_work);
        OperatorUser operator = getOperatorByUserId(schedule.getUserId());
        String user = operator != null ? operator.getUser().getDisplayName() : "Unbekannt";
        switch (schedule.getType()) {
            case "B":
                type = getString(R.string.schedule_type_standby);
                break;
            case "P":
                type = getString(R.string.schedule_type_break);
                break;
        }
        return user + ":" + type;
    }

    /**
     * Reads the instances of this app's events, filtered by CUSTOM_APP_PACKAGE, whose occurrence
     * falls between the first and last instant of the given month. A recurring event could yield
     * several rows with the same EVENT_ID.
     */
    public List<LocaleSchedule> getSyncedSchedules(int month, int year) {
        // Columns from the Events table are readable through the Instances URI, which joins
        // instances with their events.
        String[] projection = new String[] {
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Events.CUSTOM_APP_PACKAGE,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.ORIGINAL_ID,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
        };

        List<LocaleSchedule> results = new ArrayList<>();

        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        Calendar firstOfMonth = DateTime.startOfMonth(month, year);
        Calendar lastOfMonth = DateTime.endOfMonth(month, year);
        // The Instances URI needs the range start and end in epoch milliseconds appended as path
        // segments.
        ContentUris.appendId(builder, firstOfMonth.getTimeInMillis());
        ContentUris.appendId(builder, lastOfMonth.getTimeInMillis());
        // Only events whose CUSTOM_APP_PACKAGE equals this app's package name, as written by
        // getContentValues, are returned.
        String selection = "(" + CalendarContract.Events.CUSTOM_APP_PACKAGE + " = ?)";
        String[] selectionArgs = new String[] {
                getContext().getPackageName()
        };
        Uri uri = builder.build();
        Log.i(TAG, "uri: " + uri.toString());
        // Sorted by instance begin; try-with-resources closes the cursor on every path.
        try (Cursor eventsCursor = getContentResolver().query(uri, projection, selection, selectionArgs, CalendarContract.Instances.BEGIN + " ASC")) {
            if(eventsCursor != null) {
                int eventCount = eventsCursor.getCount();
                while (eventsCursor.moveToNext()) {
                    int id = eventsCursor.getInt(eventsCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    String packageName = eventsCursor.getString(eventsCursor.getColumnIndex(CalendarContract.Events.CUSTOM_APP_PACKAGE));
                    String title = eventsCursor.getString(eventsCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // ORIGINAL_ID carries the server schedule id that getContentValues stored.
                    String scheduleIdStr = eventsCursor.getString(eventsCursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID));
                    Long startTimestamp = eventsCursor.getLong(eventsCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    Long endTimestamp = eventsCursor.getLong(eventsCursor.getColumnIndex(CalendarContract.Events.DTEND));
                    Long scheduleId;
                    try {
                        // Long.parseLong throws NumberFormatException for null or non-numeric
                        // text, so such events are skipped below.
                        scheduleId = Long.parseLong(scheduleIdStr);
                    } catch (NumberFormatException e) {
                        scheduleId = null;
                    }
                    if (scheduleId != null) {
                        LocaleSchedule schedule = new LocaleSchedule();
                        schedule.eventId = id;
                        schedule.title = title;
                        schedule.scheduleId = scheduleId;
                        schedule.start = new Date(startTimestamp);
                        schedule.end = new Date(endTimestamp);
                        results.add(schedule);
                    }
                    Log.i(TAG, "------------------------------------------------");
                    Log.i(TAG, "id: " + id);
                    Log.i(TAG, "packageName: " + packageName);
                    Log.i(TAG, "title: " + title);
                    Log.i(TAG, "scheduleId: " + scheduleId);
                }
                Log.i(TAG, "event count: " + eventCount);
            } else {
                Log.e(TAG, "Cursor is null");
            }
        } catch(Exception e) {
            Log.e(TAG, "ContentResolver Query exception:", e);
        }

        return results;
    }

    /**
     * Deletes by event id through the Events URI and returns the number of rows removed.
     */
    public int deleteEvent(Integer calendarId, long eventId) {
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        return getContext().getContentResolver().delete(eventUri, null, null);
    }

    public void addEvent(Integer calendarId, ShiftSchedule newSchedule) {
        ContentValues values = getContentValues(calendarId, newSchedule);
        getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Builds the full column set used both for inserts and for updates.
     */
    public ContentValues getContentValues(Integer calendarId, ShiftSchedule newSchedule) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, buildTitle(newSchedule));
        values.put(CalendarContract.Events.DESCRIPTION, "");
        values.put(CalendarContract.Events.EVENT_LOCATION, "");

        // A timed event rather than an all-day one; STATUS 1 is the provider's confirmed status.
        values.put(CalendarContract.Events.ALL_DAY, 0);
        values.put(CalendarContract.Events.STATUS, 1);
        // DTSTART and DTEND are epoch milliseconds, displayed in the device's default time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // This package tag is the filter getSyncedSchedules uses to find the events again.
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, getContext().getPackageName());
        values.put(CalendarContract.Events.DTSTART, newSchedule.getStart().getTime());
        values.put(CalendarContract.Events.DTEND, newSchedule.getEnd().getTime());
        // Stores the server id so findSchedule can match this event on the next sync.
        values.put(CalendarContract.Events.ORIGINAL_ID, newSchedule.getId());
        return values;
    }

    /**
     * Overwrites every column of the existing event with fresh values from the server schedule,
     * including its calendar id.
     */
    public void updateEvent(Integer calendarId, LocaleSchedule localSchedule, ShiftSchedule serverSchedule) {
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, localSchedule.eventId);
        getContentResolver().update(eventUri, getContentValues(calendarId, serverSchedule), null, null);
    }

    private ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Reads all calendars visible on the device with no filter; each row becomes one CalendarData.
     */
    private List<CalendarData> getCalendars() {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.CALENDAR_COLOR
        };

        List<CalendarData> list = new ArrayList<>();
        try (Cursor calCursor = getContentResolver().query(uri, projection, null, null, null)) {
            calCursor.getCount();
            // An empty cursor yields an empty list, which leaves the dialog spinner empty and
            // getCalendar returning null.
            if (calCursor.moveToFirst()) {
                do {
                    CalendarData data = new CalendarData();
                    data.displayName = calCursor.getString(calCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                    data.name = calCursor.getString(calCursor.getColumnIndex(CalendarContract.Calendars.NAME));
                    data.id = calCursor.getInt(calCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    data.color = calCursor.getInt(calCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR));
                    data.accountName = calCursor.getString(calCursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    list.add(data);
                } while (calCursor.moveToNext());
            }
        }

        return list;
    }

    private void showError(String text) {
        // Messages are shown only while attached to a MainBaseActivity.
        MainBaseActivity activity = (MainBaseActivity) getActivity();
        if(activity != null) {
            activity.showError(text);
        }
    }

    private void showDayCountDlg() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.number_of_days);
        // Choices are 1 to 7 and the checked index is visible days minus one; with 3 days index 2
        // is checked, and picking index 4 sets 5 days.
        builder.setSingleChoiceItems(new CharSequence[]{"1","2","3","4","5","6","7"}, weekView.getNumberOfVisibleDays() - 1, (dialog, which) -> {
            setDayCount(which + 1);
            dialog.cancel();
        });
        builder.show();
    }

    private void showDaySelectDlg() {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(R.string.select_date);
        MaterialDatePicker<Long> picker = builder.build();
        // The selection is epoch milliseconds, loaded into a default-zone Calendar for
        // scrollToDate.
        picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selection);
            weekView.scrollToDate(calendar);
        });
        picker.show(getChildFragmentManager(), picker.toString());
    }

    private void showDetailsDlg(@NonNull ShiftSchedule shiftSchedule) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.details);
        builder.setIcon(R.drawable.ic_event_note_24px);

        // Inflated without a parent because the dialog takes ownership of the view.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.details_shift_schedule, null, false);
        OperatorUser operator = getOperatorByUserId(shiftSchedule.getUserId());
        TextView typeTextView = view.findViewById(R.id.type);
        // The default label shares the "A" branch, so any unknown type code is shown as work.
        switch (shiftSchedule.getType()) {
            case "B":
                typeTextView.setText(R.string.schedule_type_standby);
                typeTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.schedule_type_standby)));
                break;
            case "P":
                typeTextView.setText(R.string.schedule_type_break);
                typeTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.schedule_type_break)));
                break;
            default:
            case "A":
                typeTextView.setText(R.string.schedule_type_work);
                typeTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.schedule_type_work)));
                break;
        }
        ((TextView)view.findViewById(R.id.user)).setText(Summary.buildOperatorSummary(operator));
        ((TextView)view.findViewById(R.id.start_time)).setText(Formatters.format(shiftSchedule.getStart(), "yyyy-MM-dd HH:mm"));
        ((TextView)view.findViewById(R.id.end_time)).setText(Formatters.format(shiftSchedule.getEnd(), "yyyy-MM-dd HH:mm"));

        builder.setView(view);
        builder.show();
    }

    /**
     * Keeps the selector button label and the week view's column count in step.
     */
    private void setDayCount(int dayCount) {
        dayCountSelectButton.setText(String.valueOf(dayCount));
        weekView.setNumberOfVisibleDays(dayCount);
    }

    private void showLegend() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.legend);
        builder.setView(R.layout.shift_schedule_legend);
        builder.show();
    }

    private void initData() {
        // Runs on the disk IO thread, so the database is not read on the main thread; the result
        // is assigned straight to the field.
        cargoApplication.getAppExecutors().diskIO().execute(() -> operators = cargoApplication.getDatabase().operatorUserModel().loadAll());
    }

    /**
     * Linear search over the cached operators; returns null before the load completes or when no
     * user id matches.
     */
    private OperatorUser getOperatorByUserId(Long userId) {
        if (operators != null && !operators.isEmpty()) {
            for(OperatorUser operatorUser: operators) {
                if(Objects.equals(userId, operatorUser.getUser().getId())) {
                    return operatorUser;
                }
            }
        }

        return null;
    }

    /**
     * Loads schedules per visible range from the view model and turns each into a styled week view
     * entity.
     */
    public class PagingAdapter extends WeekView.PagingAdapter<ShiftSchedule> {
        @Override
        public void onLoadMore(Calendar startDate, Calendar endDate) {
            // Each requested range gets its own observer; on success the loaded list is submitted
            // to the adapter, on error a toast shows the message.
            viewModel.loadShiftSchedules(startDate.getTime(), endDate.getTime()).observe(getViewLifecycleOwner(), resource -> {
                switch (resource.status) {
                    case ERROR:
                        Toast.makeText(getContext(), resource.message, Toast.LENGTH_LONG).show();
                        break;
                    case SUCCESS:
                        submitList(resource.data);
                        break;
                }
            });
        }

        @Override
        public WeekViewEntity onCreateEntity(ShiftSchedule item) {
            OperatorUser operator = getOperatorByUserId(item.getUserId());

            // A type code other than "A", "B" or "P" leaves the style null.
            WeekViewEntity.Style currentStyle = null;
            switch (item.getType()) {
                case "A":
                    currentStyle = workStyle;
                    break;
                case "B":
                    currentStyle = standbyStyle;
                    break;
                case "P":
                    currentStyle = breakStyle;
                    break;
            }
            WeekViewEntity.Event.Builder<ShiftSchedule> builder = new WeekViewEntity.Event.Builder<>(item);
            // The schedule id becomes the entity id and the operator's display name the title,
            // with times converted from Date to Calendar.
            return builder.setId(item.getId()).setTitle(operator != null ? operator.getUser().getDisplayName() : "Unbekannt").setStartTime(DateTime.dateToCalendar(item.getStart())).setEndTime(DateTime.dateToCalendar(item.getEnd())).setStyle(currentStyle).build();
        }

        @Override
        public void onEventClick(ShiftSchedule data) {
            // Tapping an event opens its details dialog after the default handling.
            super.onEventClick(data);
            showDetailsDlg(data);
        }
    }

    /**
     * Dialog for choosing the target calendar and month; the month is held 0-based internally and
     * returned 1-based.
     */
    public static class SyncDialog extends AbstractDialogFragment {

        private Spinner calendarSpinner;
        private TextView monthTextView;
        private List<CalendarData> list;
        private int month;
        private int year;

        /**
         * Starts on the current month and year, with month 0-based as Calendar returns it.
         */
        public SyncDialog(List<CalendarData> list) {
            this.list = list;
            Calendar calendar = Calendar.getInstance();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
        }

        /**
         * The no-argument form passes a null list, which gives an empty spinner and a null
         * getCalendar.
         */
        public SyncDialog() {
            this(null);
        }

        @Override
        protected String getTitle() {
            return getString(R.string.export);
        }

        @Override
        protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_export, container, false);
        }

        @Override
        protected void onDialogViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onDialogViewCreated(view, savedInstanceState);

            monthTextView = view.findViewById(R.id.month_text);

            MaterialButton selectMonthBtn = view.findViewById(R.id.select_month_btn);
            selectMonthBtn.setOnClickListener(v -> requestMonth());

            calendarSpinner = view.findViewById(R.id.calendar_spinner);
            // Spinner labels follow list order so a spinner position indexes the same
            // CalendarData.
            String[] items = new String[list == null ? 0 : list.size()];
            int adapterPosition = 0;

            if(list != null) {
                for (CalendarData item : list) {
                    items[adapterPosition] = item.displayName;
                    adapterPosition++;
                }
            }

            calendarSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));

            updateView();
        }

        private void requestMonth() {
            new MonthPicker(getActivity()).setLocale(Locale.getDefault()).setSelectedMonth(month).setSelectedYear(year).setPositiveButton((selectedMonth, startDate, endDate, selectedYear, clearButtom) -> {
                // The picker reports a 1-based month, so one is subtracted to keep the internal
                // 0-based value.
                month = selectedMonth - 1;
                year = selectedYear;
                updateView();
            }).setNegativeButton(AppCompatDialog::dismiss).show();
        }

        private void updateView() {
            // The 0-based month indexes the short month names directly, so month 5 shows the sixth
            // name followed by the year.
            String[] months = new DateFormatSymbols(Locale.getDefault()).getShortMonths();

            monthTextView.setText(months[month] + ", " + year);
        }

        public int getMonth() {
            // Converts back to 1-based, so an internal 0 is returned as 1.
            return this.month + 1;
        }

        public int getYear() {
            return this.year;
        }

        /**
         * The spinner position indexes the list in the same order that onDialogViewCreated filled
         * the items. An empty calendar list has no valid position and yields null.
         */
        public CalendarData getCalendar() {
            int position = calendarSpinner.getSelectedItemPosition();
            if (list == null || position < 0 || position >= list.size())
                return null;
            return list.get(position);
        }
    }

    /**
     * One row of the calendars query; id is written as CALENDAR_ID for inserted events.
     */
    public static class CalendarData {
        public Integer id;
        public String displayName;
        public String name;
        public String accountName;
        public int color;
    }

    /**
     * One instance row from getSyncedSchedules; eventId targets deletes and updates, scheduleId
     * links it to the server schedule.
     */
    public static class LocaleSchedule {
        public Integer eventId;
        public String title;
        public Long scheduleId;
        public Date start;
        public Date end;
    }
}
