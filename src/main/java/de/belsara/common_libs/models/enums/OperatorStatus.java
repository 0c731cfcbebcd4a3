/*
 * Operator statuses. Each constant carries only the string resource id of its label, returned
 * through getLabelId.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.libs.R;

public enum OperatorStatus implements EnumLabelDisplay {
    WO(R.string.OPERATOR_WORK),
    WP(R.string.OPERATOR_PAUSE),
    WB(R.string.OPERATOR_READINESS),
    WS(R.string.OPERATOR_SPECIAL_JOB);

    int labelId;

    OperatorStatus(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public int getLabelId() {
        return labelId;
    }
}
