/*
 * Operator roles, each with a label string resource and an icon drawable returned through getLabel
 * and getIcon.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.libs.R;

public enum OperatorRole implements EnumDisplay {
    /**
     * All three roles use the same stop icon, so the icon cannot tell roles apart.
     */
    DISPATCHER(R.string.dispatcher, R.drawable.ic_stop_24px),
    DRIVER(R.string.driver, R.drawable.ic_stop_24px),
    PORTA_ADMIN(R.string.porta_admin, R.drawable.ic_stop_24px);

    int labelId;
    int iconId;

    OperatorRole(int labelId, int iconId) {
        this.labelId = labelId;
        this.iconId = iconId;
    }

    @Override
    public int getLabel() {
        return labelId;
    }

    @Override
    public int getIcon() {
        return iconId;
    }

}
