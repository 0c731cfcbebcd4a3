/*
 * Names the broadcast actions for login, logout, order start and end, and operator status changes,
 * and builds the Intent that carries one of them.
 */
package de.belsara.common_libs.state;

import android.content.Intent;

/**
 * Broadcast event actions
 */
public class Events {
    public static final String LOGOUT = "de.belsara.action.LOGOUT";
    public static final String LOGIN = "de.belsara.action.LOGIN";
    public static final String ORDER_START = "de.belsara.action.ORDER_START";
    public static final String ORDER_END = "de.belsara.action.ORDER_END";
    public static final String OP_STATUS_WORK = "de.belsara.action.OP_STATUS_WORK";
    public static final String OP_STATUS_BREAK = "de.belsara.action.OP_STATUS_BREAK";
    public static final String OP_STATUS_STANDBY = "de.belsara.action.OP_STATUS_STANDBY";

    /**
     * Setting the package limits delivery to receivers inside "de.belsara".
     */
    public static Intent createEventIntent(String eventName) {
        // A new Intent is built per call, so extras a caller adds never leak into another
        // broadcast.
        final Intent intent = new Intent();
        intent.setAction(eventName);
        intent.setPackage("de.belsara");
        return intent;
    }

}
