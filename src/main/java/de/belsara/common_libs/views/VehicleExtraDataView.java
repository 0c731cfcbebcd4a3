/*
 * Shows a vehicle's length, width and height in three text views taken from an inflated layout.
 * Each of the four constructors calls init to inflate the layout and look up the views.
 * setExtraData then fills them from a VehicleExtraData object or marks all three as unknown.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.VehicleExtraData;
import de.belsara.common_libs.util.UI;

public class VehicleExtraDataView extends LinearLayout {

    private TextView lengthView;
    private TextView heightView;
    private TextView widthView;

    public VehicleExtraDataView(Context context) {
        super(context);
        init();
    }

    public VehicleExtraDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VehicleExtraDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VehicleExtraDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor. The layout is attached to this LinearLayout, and its three
     * value views are cached for setExtraData.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vehicle_extra_data, this, true);
        lengthView = findViewById(R.id.tv_value_length);
        heightView = findViewById(R.id.tv_value_height);
        widthView = findViewById(R.id.tv_value_width);
    }

    /**
     * With no data, all three views show the value_unknown string resource. Otherwise each value
     * is written by UI.setViewValue, which decides how the value, including a missing one, is
     * displayed.
     */
    public void setExtraData(VehicleExtraData extraData) {
        if (extraData == null) {
            lengthView.setText(R.string.value_unknown);
            widthView.setText(R.string.value_unknown);
            heightView.setText(R.string.value_unknown);
        } else {
            UI.setViewValue(lengthView, extraData.getLength());
            UI.setViewValue(widthView, extraData.getWidth());
            UI.setViewValue(heightView, extraData.getHeight());
        }
    }

}
