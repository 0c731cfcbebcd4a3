/*
 * Jackson-mapped user with salt and password, admin and disabled flags, a permissions string, a
 * device id, a display name and group memberships.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    public Long id;
    public String name;

    public String salt;
    public String password;

    public Boolean admin;

    public String deviceId;

    public Boolean disabled;

    /**
     * Held as a string here, while Group holds its permissions as a Long.
     */
    public String permissions;

    public Date created_at;
    public Date updated_at;

    public List<Group> groups;

    public String displayName;
}
