/*
 * Shows a Date as text formatted by a per-instance SimpleDateFormat and, in EDIT mode, lets a tap
 * on the view pick a new date. Both constructors register the click listener on the whole view,
 * and the picker result goes through setValue and then notifyChange.
 */
package de.belsara.common_libs.views.types;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Value view to display date values.
 */
public class DateValueView extends TextValueView implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private Date dateValue;
    private SimpleDateFormat sdf;

    public DateValueView(Context context, ValueView.Mode mode) {
        super(context, mode);
        // The default pattern gives day, abbreviated month name, year and 24-hour time.
        sdf = new SimpleDateFormat("dd. MMM, yyyy HH:mm", Locale.getDefault());
        this.setOnClickListener(this);
    }

    public DateValueView(Context context, ValueView.Mode mode, String pattern) {
        super(context, mode);
        sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        this.setOnClickListener(this);
    }

    @Override
    protected View createValueViewInternal() {
        TextView tv = new TextView(getContext());
        tv.setTextAppearance(getContext(), R.style.TextAppearance_Value);
        return tv;
    }

    @Override
    public void setValue(Object value) {
        // Any value that is not a Date makes this cast throw ClassCastException; null clears the
        // text.
        dateValue = (Date) value;
        if (dateValue != null) {
            ((TextView) valueView).setText(sdf.format(dateValue));
        } else {
            ((TextView) valueView).setText("");
        }
    }

    @Override
    public Object getValue() {
        return dateValue;
    }

    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        // Starts the picker on the stored date, or on today when the field is empty.
        c.setTime(dateValue == null ? new Date() : dateValue);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getContext(), this, year, month, day);

        // Forces the spinner-style picker and hides the calendar grid.
        dpd.getDatePicker().setSpinnersShown(true);
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Only the date is taken from the picker; the time of day comes from the moment of
        // picking.
        cal.set(year, monthOfYear, dayOfMonth);
        setValue(cal.getTime());
        notifyChange();
    }

    @Override
    public void onClick(View v) {
        // In any other mode the tap is ignored.
        if (mode == Mode.EDIT) {
            showDatePickerDialog();
        }
    }
}
