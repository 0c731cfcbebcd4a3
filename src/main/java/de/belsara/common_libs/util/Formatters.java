/*
 * Holds date pattern constants for SimpleDateFormat, plus helpers that render a Date with them in
 * the device's default locale and return an empty string for null. shortFormat shows only the time
 * for dates on the current day and the full descriptive pattern otherwise.
 */
package de.belsara.common_libs.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for formatter and constants
 */
public class Formatters {
    public static final String DESCRIPTIVE = "dd. MMM, yyyy HH:mm";
    public static final String SHORT = "dd.MM HH:mm";
    public static final String TIMESTAMP = "yyyy-MM-dd HH:mm";
    public static final String TIMESTAMP_FILE = "yyyyMMdd_HHmmssSSS";
    public static final String TIME = "HH:mm";
    public static final String TIME_LONG = "HH:mm:ss";
    public static final String DATE = "dd.MM.yyyy";

    public static String format(Date date) {
        if (date == null)
            return "";
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        return new SimpleDateFormat(DESCRIPTIVE, Locale.getDefault()).format(date);
    }

    public static String shortFormat(Date date) {
        if (date == null)
            return "";

        // DateUtils.isToday checks the current day in the device time zone. A date from yesterday
        // evening therefore gets the long pattern.
        SimpleDateFormat formatter =
                DateUtils.isToday(date.getTime()) ?
                        new SimpleDateFormat(TIME, Locale.getDefault()) :
                        new SimpleDateFormat(DESCRIPTIVE, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * format is any SimpleDateFormat pattern, usually one of the constants above. An invalid
     * pattern throws IllegalArgumentException.
     */
    public static String format(Date date, String format) {
        if (date == null)
            return "";
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
