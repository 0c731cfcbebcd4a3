/*
 * States an assignment can be in with respect to interruption, each with a label string and icon
 * drawable. parse turns a stored name back into a constant without throwing.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.libs.R;

public enum InterruptedType implements EnumDisplay {
    NOT_INTERRUPTED(R.string.ASSIGNMENT_NOT_INTERRUPTED, R.drawable.ic_play_arrow_24px),
    /**
     * STORNO and UPDATE share the stop icon, so only the label tells them apart.
     */
    STORNO(R.string.ASSIGNMENT_STORNO, R.drawable.ic_stop_24px),
    PAUSED(R.string.ASSIGNMENT_PAUSED, R.drawable.ic_pause_24px),
    EMPTY_TRIP(R.string.ASSIGNMENT_EMPTY_TRIP, R.drawable.ic_cancel_24px),
    UPDATE(R.string.ASSIGNMENT_UPDATE, R.drawable.ic_stop_24px);

    int labelId;
    int iconId;

    InterruptedType(int labelId, int iconId) {
        this.labelId = labelId;
        this.iconId = iconId;
    }

    /**
     * The constant of that name, or null for a null name or one that matches no constant.
     */
    public static InterruptedType parse(String name) {
        if (name == null) {
            return null;
        }
        // Enum.valueOf needs the exact, case-sensitive constant name: "PAUSED" gives PAUSED, while
        // "paused" or " PAUSED" throw and land in the catch.
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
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
