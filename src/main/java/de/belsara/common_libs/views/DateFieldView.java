/*
 * A form field that holds one Date and shows it as text through a SimpleDateFormat; in edit mode a
 * tap opens a spinner-style DatePickerDialog. The picked day goes from onDateSet into setValue,
 * which stores the date, redraws the text and notifies the change listener, while getValue returns
 * the stored date. The pattern is fixed at construction: the default, one passed in code, or the
 * dateFormat XML attribute.
 */
package de.belsara.common_libs.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFieldView extends FieldViewAbstract<Date> implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "DateFieldView";

    private Date value;

    /**
     * Default pattern, also used when the XML attribute is absent; the default locale decides the
     * month name.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd. MMM, yyyy HH:mm", Locale.getDefault());


    public DateFieldView(Context context) {
        super(context);

        init();
    }

    public DateFieldView(Context context, String dateFormat) {
        super(context);
        simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());

        init();
    }

    public DateFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DateFieldEditor, 0, 0);

        String format = null;

        try {
            // getString gives null when the layout does not set the attribute, and the check below
            // then falls back to the default pattern.
            format = a.getString(R.styleable.DateFieldEditor_dateFormat);
        }
        finally {
            a.recycle();
        }

        if(format == null) {
            format = "dd. MMM, yyyy HH:mm";
        }

        simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());

        init();
    }

    protected void initLayout() {
        if(isEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.fieldview_date, this, true);
        }
        else {
            super.initLayout();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        if(isEditMode()) {
            // In edit mode, tapping anywhere on the field, not only on the text, opens the picker.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog();
                }
            });
        }
    }

    @Override
    protected View getValueView() {
        TextView view = new TextView(getContext(), null, R.style.TextAppearance_Value);

        if(editMode) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog();
                }
            });
        }

        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setLines(1);

        return view;
    }

    private void showDatePickerDialog() {
        // Seeds the dialog with the stored date, or with today when no date is set.
        Calendar cal = Calendar.getInstance();

        if(value != null) {
            cal.setTime(value);
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The context is cast to Activity, so the view must be created with an Activity context;
        // any other context throws ClassCastException here.
        DatePickerDialog dpd = new DatePickerDialog((Activity)getContext(), this, year, month, day);
        // Forces the spinner style and hides the calendar grid.
        dpd.getDatePicker().setSpinnersShown(true);
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Starts from the current instant and overwrites only year, month and day, so the hour and
        // minute of the result come from the moment of picking, not from the previous value; month
        // is zero-based as DatePicker delivers it, so 0 means January.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        value = cal.getTime();

        setValue(value);
    }

    /**
     * Get the selected {@link java.util.Date}
     */
    @Override
    public Date getValue() {
        return value;
    }

    @Override
    public void setValue(Date date) {
        this.value = date;

        // A null date clears the text instead of being passed to format.
        if(date != null) {
            ((TextView) valueView).setText(simpleDateFormat.format(date));
        }
        else {
            ((TextView) valueView).setText(null);
        }

        // Fires on every call, both for programmatic calls and for each pick in the dialog.
        if(onChangeListener != null) {
            onChangeListener.onFieldChange(this);
        }
    }
}
