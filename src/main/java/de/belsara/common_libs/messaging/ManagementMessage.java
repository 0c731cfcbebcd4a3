/*
 * Control message that names an entity by class name and int id and carries a string type; unknown
 * JSON properties are ignored.
 */
package de.belsara.common_libs.messaging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagementMessage {
    public String entityClass;
    public int entityId;
    public String type;
}
