/*
 * Displays the six dates of a TimeConstraints object: the minimum, planned and maximum target
 * date, and the minimum, planned and maximum end date. Every constructor runs init, which inflates
 * the layout and caches the six text views and the edit button. setTimeConstraints stores the
 * object and calls bind, which sends each date through setValue. setValue shows a formatted date
 * or hides its view when the date is missing. An edit button is shown only while a click listener
 * is set through setOnEditListener.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.util.Formatters;

import java.util.Date;

public class TimeConstraintsView extends FrameLayout {

    /**
     * Last constraints passed to setTimeConstraints; bind reads only this field, and null hides
     * all six dates.
     */
    private TimeConstraints timeConstraints;
    private TextView minTargetDateView;
    private TextView targetDateView;
    private TextView maxTargetDateView;
    private TextView minEndDateView;
    private TextView endDateView;
    private TextView maxEndDateView;
    private ImageButton editButton;

    public TimeConstraintsView(@NonNull Context context) {
        super(context);
        init();
    }

    public TimeConstraintsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeConstraintsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TimeConstraintsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so
     * findViewById finds them. This must run before setTimeConstraints or setOnEditListener, which
     * use these fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_constraints, this, true);
        this.minTargetDateView = findViewById(R.id.tv_min_target_date);
        this.targetDateView = findViewById(R.id.tv_target_date);
        this.maxTargetDateView = findViewById(R.id.tv_max_target_date);
        this.minEndDateView = findViewById(R.id.tv_min_end_date);
        this.endDateView = findViewById(R.id.tv_end_date);
        this.maxEndDateView = findViewById(R.id.tv_max_end_date);
        this.editButton = findViewById(R.id.btn_edit);
    }

    public void setTimeConstraints(TimeConstraints timeConstraints) {
        this.timeConstraints = timeConstraints;
        bind();
    }

    /**
     * Each view is paired with one getter. A null object is treated as six null dates, so the view
     * collapses instead of showing stale text.
     */
    private void bind() {
        TimeConstraints constraints = timeConstraints;
        if (constraints == null) {
            setValue(targetDateView, null);
            setValue(minTargetDateView, null);
            setValue(maxTargetDateView, null);
            setValue(endDateView, null);
            setValue(minEndDateView, null);
            setValue(maxEndDateView, null);
        } else {
            setValue(targetDateView, constraints.getTargetDate());
            setValue(minTargetDateView, constraints.getMinTargetDate());
            setValue(maxTargetDateView, constraints.getMaxTargetDate());
            setValue(endDateView, constraints.getEndDate());
            setValue(minEndDateView, constraints.getMinEndDate());
            setValue(maxEndDateView, constraints.getMaxEndDate());
        }
    }

    /**
     * A present date becomes visible text in day.month hour:minute form with no year, e.g. 3 March
     * at 14:05 gives "03.03 14:05". A null date hides the view with GONE, so it takes no space,
     * and clears its text.
     */
    private void setValue(TextView view, Date date) {
        if (date != null) {
            view.setVisibility(VISIBLE);
            view.setText(Formatters.format(date, "dd.MM HH:mm"));
        } else {
            view.setVisibility(GONE);
            view.setText("");
        }
    }

    /**
     * Passing null hides the button and removes its click handler. Any non-null listener shows the
     * button and receives its clicks.
     */
    public void setOnEditListener(OnClickListener listener) {
        editButton.setVisibility(listener != null ? VISIBLE : GONE);
        editButton.setOnClickListener(listener);
    }
}
