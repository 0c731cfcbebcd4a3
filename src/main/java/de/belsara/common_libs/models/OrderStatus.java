/*
 * Defines the order workflow steps as an enum with a checked exception, plus a static getNextStep
 * that takes an order id and declares that exception.
 */
package de.belsara.common_libs.models;

public class OrderStatus {

    // Constants
    private static final String TAG = "OrderStatus";
    private static final String RESULT_NOT_SET = "Einsatzergebnis nicht hinterlegt.";

    public static WorkFlowStep getNextStep(Long orderId) throws PreRequisitesNotMet {
        return null;
    }

    /**
     * Declaration order fixes ordinal() and values() order, with CREATED first and END last;
     * inserting a constant shifts every later ordinal.
     */
    public enum WorkFlowStep {
        CREATED,
        START,
        DRIVE_TO_SERVICE_POINT,
        ARRIVE_AT_SERVICE_POINT,
        WORK_START,
        WORK_END,
        DRIVE_TO_DELIVERY_POINT,
        ARRIVE_AT_DELIVERY_POINT,
        LOAD_START,
        LOAD_END,
        END
    }


    /**
     * Extends Exception, so it is checked: callers of getNextStep must catch or declare it.
     */
    public static class PreRequisitesNotMet extends Exception {
        public PreRequisitesNotMet(String message) {
            super(message);
        }
    }
}
