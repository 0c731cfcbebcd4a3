/*
 * Formats a coordinate as a degree, minute, second rational string and gives the hemisphere letter
 * separately, because the string drops the sign.
 */
package de.belsara.common_libs.util;

public class GPS {
    private static StringBuilder sb = new StringBuilder(20);

    public static String latitudeRef(double latitude) {
        // Zero counts as the northern hemisphere; longitudeRef likewise gives E for zero.
        return latitude < 0.0d ? "S" : "N";
    }

    public static String longitudeRef(double longitude) {

        return longitude < 0.0d ? "W" : "E";
    }

    /**
     * Example: 52.5 gives 52 degrees and 30 minutes with a remainder of 0, so 0 seconds, which
     * yields "52/1,30/1,0/1000". Seconds are truncated to thousandths. The method is synchronized
     * because sb is one shared static buffer.
     */
    public static final synchronized String convert(double latitude) {

        latitude = Math.abs(latitude);
        int degree = (int) latitude;
        latitude *= 60;
        latitude -= (degree * 60.0d);
        int minute = (int) latitude;
        latitude *= 60;
        latitude -= (minute * 60.0d);
        int second = (int) (latitude * 1000.0d);

        sb.setLength(0);
        sb.append(degree);
        sb.append("/1,");
        sb.append(minute);
        sb.append("/1,");
        sb.append(second);
        sb.append("/1000");
        return sb.toString();
    }

}
