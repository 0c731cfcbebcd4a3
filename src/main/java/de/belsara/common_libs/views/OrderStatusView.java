/*
 * Shows an order's workflow status as a label on a tinted background, with an optional leading
 * icon for interruptions. setStatus(WorkflowStatus) parses the status's color string, tints the
 * background with it and sets a text color that UI picks for that background. The String overload
 * changes only the label and leaves tint and color as they were.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.enums.InterruptedType;
import de.belsara.common_libs.util.UI;

public class OrderStatusView extends AppCompatTextView {
    private static final String TAG = "OrderStatusView";

    public OrderStatusView(Context context) {
        this(context, null);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_OVER draws the background drawable over the tint color, so the drawable's own pixels
        // stay visible on top of the status color.
        setBackgroundTintMode(PorterDuff.Mode.DST_OVER);
    }


    public void setStatus(WorkflowStatus aStatus) {

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int backGroundColor = Color.parseColor(aStatus.getColor());
        setBackgroundTintList(ColorStateList.valueOf(backGroundColor));
        setText(aStatus.getLabel());
        setTextColor(UI.getForeGroundColorForBackground(backGroundColor));
    }

    public void setStatus(String aStatusLabel){
        setText(aStatusLabel);
    }


    public void setInterrupted(InterruptedType aType, boolean clearance) {
        // With clearance the icon of the type is shown, or none without a type; without clearance
        // a red cancel icon is shown whatever the type.
        if (clearance) {
            setCompoundDrawablesWithIntrinsicBounds(aType != null ? getContext().getDrawable(aType.getIcon()) : null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_cancel_red_24px), null, null, null);
        }
    }

    /**
     * Treats the interruption as cleared, so the type's icon is shown.
     */
    public void setInterrupted(InterruptedType aType) {
        setInterrupted(aType, true);
    }


}
