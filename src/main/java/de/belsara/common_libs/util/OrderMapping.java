/*
 * Resolves dotted content keys against an OrderComplete by reflection. The first segment picks a
 * root object through getBase, and each later segment names a field declared on the class of the
 * current object. A Date result is returned as epoch milliseconds. The lower-case key constants
 * are only defined here; neither method reads them.
 */
package de.belsara.common_libs.util;

import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.TargetType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

public class OrderMapping {

    private static final String TAG = "OrderMapping";

    /**
     * These four values are the only root names getBase tells apart, and they match
     * case-sensitively.
     */
    public static final String ORDER = "ORDER";
    public static final String ASSIGNMENT = "ASSIGNMENT";
    public static final String DELIVERY_POINT = "DELIVERY_POINT";
    public static final String SERVICE_POINT = "SERVICE_POINT";

    // order
    public static final String ORDER_INFO = "order_info";
    public static final String ORDER_INFO_INTERNAL = "order_info_internal";
    public static final String WORKORDER_NUMBER = "workorder_number";
    public static final String ORDER_TYPE = "order_type";
    public static final String ORDER_BRANCH = "order_branch";
    public static final String ORDER_DIAGNOSIS = "order_diagnosis";
    public static final String ORDER_TARGETDATE = "order_targetDate";
    // contractor
    public static final String CONTRACTOR_NAME = "contractor_name";
    public static final String CONTRACTOR_ORDERNUMBER = "contractor_orderNumber";
    public static final String CONTRACTOR_CUSTOMERNUMBER = "contractor_customerNumber";
    // operator
    public static final String OPERATOR_NAME = "operator_name";
    public static final String OPERATOR_DISPLAYNAME = "operator_displayname";
    // client_contact
    public static final String CLIENT_FORENAME = "client_forename";
    public static final String CLIENT_LASTNAME = "client_lastname";
    public static final String CLIENT_PHONE = "client_phone";
    public static final String CLIENT_ADDRESS = "client_address";
    // delivery_point (Target DELIVERY_POINT)
    public static final String DELIVERYPOINT_DESCRIPTION = "deliveryPoint_description";
    public static final String DELIVERYPOINT_NAME = "deliveryPoint_name";
    public static final String DELIVERYPOINT_STREET = "deliveryPoint_street";
    public static final String DELIVERYPOINT_HOUSENUMBER = "deliveryPoint_houseNumber";
    public static final String DELIVERYPOINT_ZIP = "deliveryPoint_zip";
    public static final String DELIVERYPOINT_CITY = "deliveryPoint_city";
    public static final String DELIVERYPOINT_COUNTRY = "deliveryPoint_country";
    public static final String DELIVERYPOINT_REGION = "deliveryPoint_region";
    public static final String DELIVERYPOINT_STREET_HOUSENUMBER = "deliveryPoint_street_houseNumber";
    public static final String DELIVERYPOINT_LONGITUDE = "deliveryPoint_longitude";
    public static final String DELIVERYPOINT_LATITUDE = "deliveryPoint_latitude";
    // service_point (Target SERVICE_POINT)
    public static final String SERVICEPOINT_DESCRIPTION = "servicePoint_description";
    public static final String SERVICEPOINT_NAME = "servicePoint_name";
    public static final String SERVICEPOINT_STREET = "servicePoint_street";
    public static final String SERVICEPOINT_HOUSENUMBER = "servicePoint_houseNumber";
    public static final String SERVICEPOINT_ZIP = "servicePoint_zip";
    public static final String SERVICEPOINT_CITY = "servicePoint_city";
    public static final String SERVICEPOINT_COUNTRY = "servicePoint_country";
    public static final String SERVICEPOINT_REGION = "servicePoint_region";
    public static final String SERVICEPOINT_STREET_HOUSENUMBER = "servicePoint_street_houseNumber";
    public static final String SERVICEPOINT_LONGITUDE = "servicePoint_longitude";
    public static final String SERVICEPOINT_LATITUDE = "servicePoint_latitude";
    // vehicle (assignments)
    public static final String VEHICLE_DESCRIPTION = "vehicle_description";
    public static final String VEHICLE_COMMENT = "vehicle_comment";
    public static final String VEHICLE_DRIVER = "vehicle_driver";
    public static final String VEHICLE_LICENSEPLATE = "vehicle_licensePlate";
    public static final String VEHICLE_COLOR = "vehicle_color";
    public static final String VEHICLE_BRAND = "vehicle_brand";
    public static final String VEHICLE_MODEL = "vehicle_model";
    public static final String VEHICLE_TRANSMISSIONTYPE = "vehicle_transmissionType";
    public static final String VEHICLE_PROPULSIONTYPE = "vehicle_propulsionType";
    public static final String VEHICLE_GROSSWEIGHTKILOGRAMS = "vehicle_grossweightKilograms";
    public static final String VEHICLE_REGISTRATIONDATE = "vehicle_registrationDate";
    public static final String VEHICLE_ODOMETERKILOMETERS = "vehicle_odometerKilometers";
    public static final String VEHICLE_CHASSISNUMBER = "vehicle_chassisNumber";
    // servicevehicle (assignments)
    public static final String SERVICEVEHICLE_NAME = "servicevehicle_name";
    public static final String SERVICEVEHICLE_TYPE = "servicevehicle_type";
    public static final String SERVICEVEHICLE_LICENSEPLATE = "servicevehicle_licenseplate";


    /**
     * The cast to T is unchecked, so if the caller expects the wrong type, the ClassCastException
     * appears at the call site, not inside this method.
     */
    public static <T extends Object> T getValue(OrderComplete orderComplete, String contentKey) throws NoSuchFieldException, IllegalAccessException {
        // split takes a regular expression, so the dot must be escaped. Example:
        // "ASSIGNMENT.first.second" gives the base "ASSIGNMENT" and then reads field first, then
        // field second.
        final String[] keys = contentKey.split("\\.");
        // An empty key still splits into one empty segment. Only a key made only of dots, such as
        // ".", yields zero segments, because split drops trailing empty strings.
        if (keys.length == 0) {
            throw new RuntimeException("no KEYS: " + contentKey);
        }

        final String base = keys[0];
        // A key without a dot leaves this array empty, so the root object itself is returned.
        final String[] keysBelow = Arrays.copyOfRange(keys, 1, keys.length);

        Object obj = getBase(orderComplete, base);

        for (String key : keysBelow) {
            // getDeclaredField looks only at the runtime class itself, so an inherited field
            // throws NoSuchFieldException, and a null intermediate value throws
            // NullPointerException.
            Field field = obj.getClass().getDeclaredField(key);
            field.setAccessible(true);
            obj = field.get(obj);
        }
        // The conversion runs only on the final value, after the walk.
        if (obj instanceof Date) {
            obj = new Long(((Date) obj).getTime());
        }
        return (T) obj;
    }

    /**
     * Any unknown key falls back to the order instead of failing, so a misspelled root reads from
     * the order. The other roots use the first assignment and throw if that list is null or empty.
     */
    public static Object getBase(OrderComplete orderComplete, String key) {
        switch (key) {
            case ORDER:
                return orderComplete.order;

            case ASSIGNMENT:
                return orderComplete.assignment.get(0);

            case DELIVERY_POINT:
                // If getTarget returns null for a missing target, any further key segment fails
                // with NullPointerException.
                return orderComplete.assignment.get(0).getTarget(TargetType.DELIVERY_POINT.toString());

            case SERVICE_POINT:
                return orderComplete.assignment.get(0).getTarget(TargetType.SERVICE_POINT.toString());
        }
        return orderComplete.order;
    }


}
