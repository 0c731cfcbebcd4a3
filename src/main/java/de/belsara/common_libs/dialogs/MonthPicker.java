/*
 * Builds, on each show call, a dialog with a month wheel and a year wheel side by side and reports
 * the choice through OnPositiveListener. The builder-style setters only fill fields, and show
 * reads them to preset the wheels. A confirmed pick writes the wheel values back, so a later show
 * opens at that month and year. The button handlers are attached in the show listener so that they
 * replace the dialog's own close-on-click.
 */
package de.belsara.common_libs.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to pick a month and a year. The month is set 0-based (as Calendar.MONTH) and reported
 * 1-based, together with the first and the last moment of the picked month.
 */
public class MonthPicker {

    public interface OnPositiveListener {
        void onMonthPicked(int selectedMonth, Date startDate, Date endDate, int selectedYear, AppCompatDialog dialog);
    }

    public interface OnNegativeListener {
        void onCancel(AppCompatDialog dialog);
    }

    /**
     * Years offered on each side of the preset year: a preset year Y gives a wheel running from Y
     * - 10 to Y + 10.
     */
    private static final int YEAR_RANGE = 10;

    private final Context context;
    private Locale locale = Locale.getDefault();
    private int selectedMonth;
    private int selectedYear;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    public MonthPicker(Context context) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH);
        selectedYear = now.get(Calendar.YEAR);
    }

    public MonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /**
     * 0 = January.
     */
    public MonthPicker setSelectedMonth(int month) {
        this.selectedMonth = month;
        return this;
    }

    public MonthPicker setSelectedYear(int year) {
        this.selectedYear = year;
        return this;
    }

    public MonthPicker setPositiveButton(OnPositiveListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public MonthPicker setNegativeButton(OnNegativeListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getShortMonths has a 13th, empty entry for lunar calendars.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(locale).getShortMonths(), 12));
        // Expects the 0-based month, matching the 0 to 11 wheel range set above.
        monthPicker.setValue(selectedMonth);

        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(selectedYear - YEAR_RANGE);
        yearPicker.setMaxValue(selectedYear + YEAR_RANGE);
        yearPicker.setValue(selectedYear);
        // The year wheel stops at its ends instead of jumping from the last year back to the
        // first.
        yearPicker.setWrapSelectorWheel(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Monat wählen")
                .setView(layout)
                .setPositiveButton("OK", null)
                .setNegativeButton("Abbrechen", null)
                .create();
        dialog.setOnShowListener(d -> {
            // getButton returns the buttons only once the dialog is shown, which is why this runs
            // in the show listener; a click here does not close the dialog unless dismiss is
            // called.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                selectedMonth = monthPicker.getValue();
                selectedYear = yearPicker.getValue();
                if (positiveListener != null) {
                    Calendar start = Calendar.getInstance();
                    // clear zeroes every field, so start is midnight with 0 ms on day 1 instead of
                    // carrying the current time of day.
                    start.clear();
                    start.set(selectedYear, selectedMonth, 1);
                    Calendar end = (Calendar) start.clone();
                    end.add(Calendar.MONTH, 1);
                    // One month forward, then 1 ms back, gives the last millisecond of the picked
                    // month. Index 1 starts on 1 February, moves to 1 March 00:00:00.000 and ends
                    // at 23:59:59.999 on February's last day, leap years included.
                    end.add(Calendar.MILLISECOND, -1);
                    // The month is reported 1-based, so index 1 arrives as 2.
                    positiveListener.onMonthPicked(selectedMonth + 1, start.getTime(), end.getTime(), selectedYear, dialog);
                }
                dialog.dismiss();
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (negativeListener != null) {
                    // With a listener set, the dialog stays open until the listener dismisses it;
                    // without one, cancelling just closes it.
                    negativeListener.onCancel(dialog);
                } else {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
    }
}
