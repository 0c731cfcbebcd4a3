/*
 * Vehicle propulsion kinds, each carrying the string resource id of its label, returned through
 * getLabelId.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.libs.R;

public enum PropulsionType implements EnumLabelDisplay {
    DIESEL(R.string.propulsion_type_diesel),
    DIESEL_HYBRID(R.string.propulsion_type_diesel_hybrid),
    ELECTRIC(R.string.propulsion_type_electric),
    GASOLINE(R.string.propulsion_type_gasoline),
    GASOLINE_HYBRID(R.string.propulsion_type_gasoline_hybrid),
    /**
     * OTHER and UNKNOWN are separate constants with separate labels, so a known but unlisted kind
     * and an unknown one stay distinct.
     */
    OTHER(R.string.propulsion_type_other),
    UNKNOWN(R.string.propulsion_type_unknown);

    int labelId;

    PropulsionType(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public int getLabelId() {
        return labelId;
    }

}
