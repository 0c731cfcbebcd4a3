/*
 * Property-name strings for RescueVehicle, used as keys in its field maps; picture has a constant
 * but no map entry.
 */
package de.belsara.common_libs.models;

public class RescueVehicle_ extends CargoModel_ {

    public static final String name = "name";
    public static final String terminal = "terminal";
    public static final String type = "type";
    public static final String licensePlate = "licensePlate";
    public static final String picture = "picture";
}
