package de.belsara.common_libs.models;

/**
 * Constant keys for remark entries. The flag-style keys below carry true/false meaning as
 * documented, while the ADAC-prefixed keys are passed through as they stand.
 */
public class Remark_ {

    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String ORDER_INFO_INTERNAL = "ORDER_INFO_INTERNAL";
    /**
     * True if the vehicle is still moving.
     */
    public static final String MOVING = "MOVING";
    /**
     * True if the key of the vehicle is available.
     */
    public static final String KEY_AVAILABLE = "KEY_AVAILABLE";
    /**
     * True if the vehicle is still attached to a trailer.
     */
    public static final String TRAILER_ATTACHED = "TRAILER_ATTACHED";
    /**
     * True if the vehicle is burnt.
     */
    public static final String BURNT = "BURNT";
    /**
     * True if the vehicle location needs cleaning.
     */
    public static final String LOCATION_CLEANING_NEEDED = "LOCATION_CLEANING_NEEDED";
    /**
     * True if the vehicle has been loaded.
     */
    public static final String LOADED = "LOADED";
    /**
     * True if the vehicle needs a crane.
     */
    public static final String NEEDS_CRANE = "NEEDS_CRANE";
    public static final String ORDER_DIAGNOSIS = "ORDER_DIAGNOSIS";
    public static final String ADAC_HILFEART = "ADAC_HILFEART";
    public static final String ADAC_SCHWIERIGKEITSGRAD = "ADAC_SCHWIERIGKEITSGRAD";
    public static final String ADAC_MAXFP = "ADAC_MAXFP";
    public static final String ADAC_NGW_KM = "ADAC_NGW_KM";
    public static final String ADAC_TUER_ART = "ADAC_TUER_ART";
    public static final String ADAC_MA_LP = "ADAC_MA_LP";
    public static final String ADAC_AUFTRAGSLA = "ADAC_AUFTRAGSLA";

}
