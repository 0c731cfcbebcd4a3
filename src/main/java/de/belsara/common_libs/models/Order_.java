/*
 * String constants equal to Order's property names. Order's static block uses them as keys in its
 * field mapping and as the property argument of each field definition. Extending CargoModel_ makes
 * any constants declared there reachable through Order_ too.
 */
package de.belsara.common_libs.models;

public class Order_ extends CargoModel_ {
    /**
     * Each value must match the Order property name letter for letter; renaming a property in
     * Order without changing its constant leaves the constant naming a property that no longer
     * exists.
     */
    public static final String workorderNumber = "workorderNumber";
    public static final String branch = "branch";
    public static final String branchId = "branchId";
    public static final String orderType = "orderType";
    public static final String creationDate = "creationDate";
    public static final String contractorCustomerNumber = "contractorCustomerNumber";
    public static final String contractorId = "contractorId";
    public static final String rescuevehicleId = "rescuevehicleId";
    public static final String clientId = "clientId";
    public static final String assignmentId = "assignmentId";
    public static final String targetDate = "targetDate";
    public static final String contractorOrderNumber = "contractorOrderNumber";
    public static final String statusId = "statusId";
    public static final String operatorId = "operatorId";
    public static final String clearance = "clearance";
    public static final String deleted = "deleted";
    public static final String formInfo = "formInfo";
}
