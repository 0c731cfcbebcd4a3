/*
 * String constants for management message types: forced logout, and registering or unregistering a
 * listener.
 */
package de.belsara.common_libs.messaging;

public class ManagementMessage_ {
    public static final String TYPE_FORCE_LOGOUT = "FORCE_LOGOUT";
    public static final String TYPE_REGISTER_LISTENER = "REGISTER_LISTENER";
    public static final String TYPE_UNREGISTER_LISTENER = "UNREGISTER_LISTENER";
}
