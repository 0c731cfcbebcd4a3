package de.belsara.common_libs.util.constant;

/**
 * just a place to define constants for each usable/supported feature
 */
public class AppFeatures {
	/**
	 * Each value equals its constant name, so the string can be compared directly with feature
	 * names.
	 */
	public static final String NO_ADAC = "NO_ADAC";
	public static final String USE_PORTA_FORWARDING = "USE_PORTA_FORWARDING";
	public static final String DRIVER_OWN_ORDER = "DRIVER_OWN_ORDER";
	public static final String CAN_REVERT_ORDER_STATUS = "CAN_REVERT_ORDER_STATUS";
}
