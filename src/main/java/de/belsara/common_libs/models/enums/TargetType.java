/*
 * Kinds of route target point, each pairing a label string resource with a flag drawable returned
 * through getLabel and getIcon.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.libs.R;

public enum TargetType implements EnumDisplay {
    SERVICE_POINT(R.string.service_point, R.drawable.flag_red_icon),
    LOADING_POINT(R.string.loading_point, R.drawable.flag_yellow_icon),
    DELIVERY_POINT(R.string.delivery_point, R.drawable.flag_green_icon),
    /**
     * PROPOSED_DELIVERY_POINT, LOADING_POINT and STORE_POINT all use the yellow flag, so the icon
     * alone does not identify the target type.
     */
    PROPOSED_DELIVERY_POINT(R.string.proposed_delivery_point, R.drawable.flag_yellow_icon),
    STORE_POINT(R.string.store_point, R.drawable.flag_yellow_icon);

    int labelId;
    int icon;

    @Override
    public int getLabel() {
        return labelId;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    TargetType(final int labelId, final int icon) {
        this.labelId = labelId;
        this.icon = icon;
    }
}
