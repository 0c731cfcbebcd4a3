/*
 * Vehicle transmission kinds, each carrying the string resource id of its label, returned through
 * getLabelId.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.libs.R;

public enum TransmissionType implements EnumLabelDisplay {
    AUTOMATIC(R.string.transmission_type_automatic),
    AUTOMATIC_DUAL_CLUTCH(R.string.transmission_type_automatic_dual_clutch),
    MANUAL(R.string.transmission_type_manual),
    MANUMATIC(R.string.transmission_type_manumatic),
    /**
     * OTHER and UNKNOWN keep distinct labels, so "some other kind" and "not known" stay separate
     * values.
     */
    OTHER(R.string.transmission_type_other),
    UNKNOWN(R.string.transmission_type_unknown);

    int labelId;

    TransmissionType(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public int getLabelId() {
        return labelId;
    }

}
