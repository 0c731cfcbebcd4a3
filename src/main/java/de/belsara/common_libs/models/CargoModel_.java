/*
 * Property-name constants shared by models; Contact_ extends this class to inherit them.
 */
package de.belsara.common_libs.models;

public class CargoModel_ {
    public static final String companyId = "companyId";
    public static final String id = "id";
    public static final String lastmodified = "lastmodified";
}
