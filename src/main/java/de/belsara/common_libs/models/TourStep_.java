/*
 * Confirmation type strings, plus ConfirmData, a plain holder with public text and type fields and
 * no accessors.
 */
package de.belsara.common_libs.models;

public class TourStep_  {
    public static final String CONFIRM_SIMPLE = "SIMPLE";
    public static final String CONFIRM_SIGNATURE = "SIGNATURE";

    public static class ConfirmData {
        public String text;
        public String type;
    }
}
