/*
 * Company record holding a display name, a set of feature names and a free-form property map, read
 * leniently by Jackson.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Company {

    private Long id;
    public String displayName;
    public Set<String> features;
    public Map<String, Object> properties;
}
