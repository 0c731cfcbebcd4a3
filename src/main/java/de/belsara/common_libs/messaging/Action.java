/*
 * Plain data record for one change event: the ids of the affected company, order, tour, user and
 * entity, two timestamps and a free-form cargo map. Jackson skips unknown JSON properties when
 * reading it.
 */
package de.belsara.common_libs.messaging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Action {

    /**
     * Payload of arbitrary key/value pairs whose keys and value types are not fixed by this class.
     */
    public HashMap<String, Object> cargo;
    public Long companyId;
    public String entityClass;
    public Long entityId;
    public Long id;
    public Date lastmodified;
    public Long orderId;
    public Date timestamp;
    public Long tourId;
    public ActionType type;
    public Long userId;

    /**
     * The first three values describe generic entity changes; the rest name specific order,
     * operator, vehicle and user events.
     */
    public enum ActionType {
        ENTITY_UPDATE,
        ENTITY_ADD,
        ENTITY_DELETE,

        ORDER_CHANGE_STATUS,
        ORDER_CHANGE_DRIVER,
        OPERATOR_START_ORDER,
        VEHICLE_CHANGE_DRIVER,
        USER_LOGIN,
        USER_LOGOUT,
        ORDER_CHANGE_CLEARANCE,
        OPERATOR_CHANGE_TRACKING_MODE,
        OPERATOR_CHANGE_STATUS
    }
}
