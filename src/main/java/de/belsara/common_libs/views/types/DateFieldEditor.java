/*
 * Edits a millisecond timestamp as a date and/or a time, using an inflated layout with two text
 * views and two picker buttons. The constructor reads the mode from XML attributes, inflates the
 * layout, looks up its views and then applies the mode, which shows or hides the date and time
 * parts. A button click opens a picker that starts on the stored Date, or on the current moment
 * when none is stored. The picker callback merges the choice into a Calendar, stores it through
 * setValue and then tells the listener; calling setValue directly notifies nobody.
 */
package de.belsara.common_libs.views.types;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.DateFieldDefinition;
import de.belsara.common_libs.models.meta.DateFieldDefinition.DateTimeMode;
import de.belsara.common_libs.util.UI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * View to show a date field.
 */
public class DateFieldEditor extends LinearLayout implements ValueGetterSetter<Long>, Labeled, View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = "DateFieldEditor";
    /**
     * Default used when no XML attributes are given or the attribute cannot be parsed.
     */
    private DateFieldDefinition.DateTimeMode mode = DateTimeMode.DATE_TIME;
    private String label;
    private String[] icons;
    /**
     * Single source of the value, where null means empty; both text views are derived from it in
     * setValue.
     */
    private Date dateValue;
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

    // constant elements
    private TextView mLabel;
    private TextView mDateView;
    private TextView mTimeView;
    private ImageButton dateSetButton;
    private ImageButton timeSetButton;
    private TextView mErrorLabel;
    private LinearLayout ll;
    /**
     * Optional; only the picker callbacks call it, never setValue.
     */
    private ValueListener<Long> valueListener;

    public DateFieldEditor(Context context) {
        this(context, (AttributeSet) null);
    }

    public DateFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DateFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.DateFieldEditor, 0, 0
            );

            try {
                // When the dateFormat attribute is absent, getString yields null and valueOf
                // throws, as it also does for a name matching no DateTimeMode constant; the catch
                // logs this and mode keeps its DATE_TIME default.
                String enumModeName = a.getString(R.styleable.DateFieldEditor_dateFormat);

                mode = DateTimeMode.valueOf(enumModeName);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            } finally {
                a.recycle();
            }
        }
        // The views must exist before setMode runs, because setMode changes their visibility.
        initializeLayout(getContext());
        setMode(mode);
    }

    /**
     * Creates a new date field and sets the format.
     *
     * @param context current context
     * @param mode    datetimemode with which the field will be formated.
     */
    @Deprecated
    public DateFieldEditor(Context context, DateTimeMode mode) {
        // The chained constructor has already applied the DATE_TIME default; the call below
        // switches to the requested mode.
        this(context);
        setMode(mode);
    }

    private void initializeLayout(Context context) {
        prepareLayout(context);
        ll = findViewById(R.id.layout);
        mLabel = findViewById(R.id.label);
        mLabel.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "font/fa-regular-400.ttf"));
        mDateView = findViewById(R.id.date_view);
        mTimeView = findViewById(R.id.time_view);
        dateSetButton = findViewById(R.id.set_date_btn);
        dateSetButton.setOnClickListener(this);
        timeSetButton = findViewById(R.id.set_time_btn);
        timeSetButton.setOnClickListener(this);
        mErrorLabel = findViewById(R.id.error_view);
    }

    private void prepareLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_field_editor, this, true);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setValue(Long value) {
        // Null clears both text views; otherwise both are filled, even when the mode hides one of
        // them.
        if (value == null) {
            dateValue = null;
            mDateView.setText("");
            mTimeView.setText("");
        } else {
            dateValue = new Date(value);
            mDateView.setText(sdfDate.format(dateValue));
            mTimeView.setText(sdfTime.format(dateValue));
        }
    }

    @Override
    public Long getValue() {
        if (dateValue == null) {
            return null;
        }
        return dateValue.getTime();
    }

    @Override
    public void setValid(Boolean valid) {
        // Only an explicit false turns the label red; null and true both restore the theme's
        // colorControlNormal.
        if (valid != null && !valid) {
            mLabel.setTextColor(getResources().getColor(R.color.red));
        } else {
            mLabel.setTextColor(
                    UI.getAttributeColor(getContext(), R.attr.colorControlNormal));
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setEditable(boolean edit) {
        // Only the picker buttons are toggled; the text views keep showing the value.
        timeSetButton.setEnabled(edit);
        dateSetButton.setEnabled(edit);
    }

    @Override
    public void setValueListener(ValueListener listener) {
        valueListener = listener;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    @Override
    public void setIcon(String[] text) {
        icons = text;
        updateLabel();
    }

    private void updateLabel() {
        UI.setIconLabel(mLabel, icons, label);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the date button, which in this layout is the time button, opens the
        // time picker.
        if (view == dateSetButton) {
            showDatePickerDialog();
        } else {
            showTimePickerDialog();
        }
    }

    public void setLayoutOrientation(int orientation) {
        // Changes only the inner layout holding the date and time parts; the outer view stays
        // vertical.
        ll.setOrientation(orientation);
    }

    private void showDatePickerDialog() {
        Date date = dateValue == null ? new Date() : dateValue;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getContext(), this, year, month, day);
        dpd.show();
    }

    private void showTimePickerDialog() {
        Date date = dateValue == null ? new Date() : dateValue;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The final true selects the 24-hour clock, matching the HH:mm display.
        TimePickerDialog tpd = new TimePickerDialog(getContext(), this, hour, minute, true);
        tpd.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // The new Calendar starts at the current moment, and set changes only year, month and day,
        // so the time of day becomes the time of picking: a stored 08:15 value with a date picked
        // at 17:42 becomes 17:42 on the chosen day.
        cal.set(year, monthOfYear, dayOfMonth);
        // The value is stored before the listener runs, so a listener calling getValue sees the
        // new value.
        setValue(cal.getTime().getTime());
        if (valueListener != null) {
            valueListener.onValueChange(this, cal.getTime().getTime());
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // Keeps the stored date and seconds and changes only hour and minute, so 08:15:20 with
        // 14:30 chosen becomes 14:30:20 on the same day; with no stored value, today's date is
        // used.
        cal.setTime(dateValue == null ? new Date() : dateValue);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        setValue(cal.getTime().getTime());
        if (valueListener != null) {
            valueListener.onValueChange(this, cal.getTime().getTime());
        }
    }

    public DateTimeMode getMode() {
        return mode;
    }

    public void setMode(DateFieldDefinition.DateTimeMode mode) {
        this.mode = mode;

        // DATE hides the time parts, TIME hides the date parts and DATE_TIME shows both; the
        // stored value is left unchanged.
        switch (this.mode) {
            case DATE:
                mTimeView.setVisibility(GONE);
                timeSetButton.setVisibility(GONE);
                mDateView.setVisibility(VISIBLE);
                dateSetButton.setVisibility(VISIBLE);
                break;
            case TIME:
                mTimeView.setVisibility(VISIBLE);
                timeSetButton.setVisibility(VISIBLE);
                mDateView.setVisibility(GONE);
                dateSetButton.setVisibility(GONE);
                break;
            case DATE_TIME:
                mTimeView.setVisibility(VISIBLE);
                timeSetButton.setVisibility(VISIBLE);
                mDateView.setVisibility(VISIBLE);
                dateSetButton.setVisibility(VISIBLE);
                break;
        }
    }
}
