/*
 * Jackson-mapped group with a name, a numeric permissions value, a disabled flag and timestamps;
 * unknown properties are ignored.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {
    public Long id;
    public String name;

    public Long permissions;

    public Boolean disabled;

    public Date created_at;
    public Date updated_at;
}
