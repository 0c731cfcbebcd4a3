/*
 * Final class of string constants naming location tracking modes. Unlike its sibling constant
 * classes, it declares no marker annotation.
 */
package de.belsara.common_libs.models.enums;

public final class TrackingMode {

    public static final String TRACK_PRECISE = "TRACK_PRECISE";
    public static final String TRACK = "TRACK";
    public static final String TRACK_ON_CHARGING = "TRACK_ON_CHARGING";
    public static final String TRACK_ON_ORDER = "TRACK_ON_ORDER";
    public static final String DONT_TRACK = "DONT_TRACK";
}
