package de.belsara.common_libs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static date helpers in the device's time zone.
 */
public class DateTime {

    /**
     * Midnight at the start of the date's day in the device's default time zone.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = dateToCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of the day, so a range up to it includes the whole day.
     */
    public static Date endOfDay(Date date) {
        Calendar calendar = dateToCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * The month is 1-based (1 = January), as the export dialog hands it over.
     */
    public static Calendar startOfMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Without clear() the milliseconds of the current time would remain, because the set below
        // leaves them untouched.
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar;
    }

    /**
     * The last millisecond of the month; the month is 1-based.
     */
    public static Calendar endOfMonth(int month, int year) {
        Calendar calendar = startOfMonth(month, year);
        // One month on, then one millisecond back: for month 2 of 2024, 1 March 00:00:00.000
        // becomes 29 February 23:59:59.999.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar;
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Time from the first to the second date in the given unit, cut toward zero.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        // Negative when the second date lies before the first.
        long diffInMillis = date2.getTime() - date1.getTime();
        // convert truncates, so 119,999 ms in MINUTES gives 1.
        return timeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * For a countdown: 90,000 ms gives "01:30", an hour or more "1:01:30".
     */
    public static String formatInterval(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Only the minutes left over beyond whole hours; 3,690,000 ms gives 1 hour, 1 minute and
        // 30 seconds.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads an ISO date as the backend writes it ("2024-01-31T12:00:00.000Z", with or without
     * milliseconds, zone or time part). Anything else gives null.
     */
    public static Date parseJSONDate(String value) {
        if (value == null) {
            return null;
        }
        // Longest patterns first: parse(String) accepts trailing text, so "yyyy-MM-dd" tried
        // earlier would read a full timestamp as midnight.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            // Patterns ending in XXX take the zone from the string, e.g. "Z" or "+01:00"; the
            // others read the time as local.
            if (!pattern.endsWith("XXX")) {
                format.setTimeZone(TimeZone.getDefault());
            }
            try {
                // Surrounding whitespace is ignored.
                return format.parse(value.trim());
            } catch (ParseException ignore) {
                // try the next pattern
            }
        }
        return null;
    }
}
