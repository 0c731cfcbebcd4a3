/*
 * Enum of assignment types, each pairing a label string resource with an icon drawable.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.libs.R;

public enum AssignmentType implements EnumDisplay {
    /**
     * The icon comes from the Android platform's own drawables, not from the library's R.
     */
    BREAKDOWN_SERVICE(R.string.BREAKDOWN_SERVICE, android.R.drawable.ic_menu_manage);

    int labelId;
    int iconId;

    AssignmentType(int labelId, int iconId) {
        this.labelId = labelId;
        this.iconId = iconId;
    }

    /**
     * Returns a string resource id to resolve through Android resources, not the display text
     * itself.
     */
    @Override
    public int getLabel() {
        return labelId;
    }

    @Override
    public int getIcon() {
        return iconId;
    }

}
