/*
 * Property-name constants for Contact that inherit id, companyId and lastmodified from
 * CargoModel_. phoneNumber and emailAddress name values derived from the communication list.
 */
package de.belsara.common_libs.models;

public class Contact_ extends CargoModel_ {
    public static final String addressId = "addressId";
    public static final String foreName = "foreName";
    public static final String lastName = "lastName";
    public static final String communication = "communication";
    public static final String phoneNumber = "phoneNumber";
    public static final String emailAddress = "emailAddress";
}
