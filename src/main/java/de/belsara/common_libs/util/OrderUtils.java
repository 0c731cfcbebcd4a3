/*
 * Classifies where an order comes from, first by the type of its first assignment, then by the
 * type of its first contractor, and ties each source to a drawable for its icon.
 */
package de.belsara.common_libs.util;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.container.OrderComplete;

import java.util.Objects;

public class OrderUtils {

    public static OrderSource getOrderSource(OrderComplete orderComplete) {
        // Null or empty lists become null, so the overload treats them as absent; orderComplete
        // itself must not be null.
        Assignment assignment = (orderComplete.assignment == null || orderComplete.assignment.size() <= 0) ? null : orderComplete.assignment.get(0);
        Contractor contractor = (orderComplete.contractor==null||orderComplete.contractor.size() <= 0) ? null : orderComplete.contractor.get(0);

        return getOrderSource(assignment, contractor);
    }

    public static OrderSource getOrderSource(Assignment assignment, Contractor contractor) {
        // The assignment type wins over the contractor type: an assignment typed "ADAC…" gives
        // ADAC even when the contractor type is "AXA". ZEITPAD needs an exact match, while ADAC
        // matches as a prefix.
        if (assignment != null && assignment.getType() != null) {
            final String assignmentType = assignment.getType();
            if (Objects.equals(assignmentType, "ZEITPAD_SERVICE")) {
                return OrderSource.ZEITPAD;
            }
            if (assignmentType != null && assignmentType.startsWith("ADAC")) {
                return OrderSource.ADAC;
            }
        }
        if (contractor != null && contractor.getType() != null) {
            switch (contractor.getType()) {
                case "AP": return OrderSource.AP;
                case "AXA": return OrderSource.AXA;
            }
        }
        return OrderSource.UNKNOWN;
    }

    public enum OrderSource {
        AXA(R.drawable.axa),
        AP(R.drawable.ap),
        ADAC(R.drawable.adac),
        ZEITPAD(R.drawable.zeitpad),
        /**
         * 0 is never a valid Android resource id, so callers can test for it before loading an
         * icon.
         */
        UNKNOWN(0);

        private int iconRes;

        OrderSource(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
