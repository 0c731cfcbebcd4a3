package de.belsara.common_libs.converter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch. Null stays null both ways.
 */
public class DateConverter {

    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    /**
     * The round trip is exact: dateToTimestamp(fromTimestamp(x)) equals x for any non-null x.
     */
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
