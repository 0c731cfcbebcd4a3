/*
 * Models a place of an external order and registers, once per class initialization, which of its
 * text fields the intake form shows. The static block fills an insertion-ordered map from view ids
 * to TextFieldDefinitions, each naming a property of this class, and passes it to
 * ModelDefinition.addModelMap, so the registered field order is the put order: street, house
 * number, zip, city. Instances are plain Jackson beans; type, locationId and the coordinates are
 * not among the registered fields.
 */
package de.belsara.common_libs.models.extern;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

/**
 * A place of an external order as the source sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternTarget {
    /**
     * The address fields the order intake's place cards show (array fields_intake_extern_target).
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();

    static {
        // The third argument names a property of this class, so it has to change along with a
        // rename of the matching field and accessors below.
        fields.put(R.id.location_street, new TextFieldDefinition(ExternTarget.class, R.string.location_street, "street"));
        fields.put(R.id.location_houseNumber, new TextFieldDefinition(ExternTarget.class, R.string.location_houseNumber, "houseNumber"));
        // A second put with the same view id would replace this definition but keep its original
        // position in the LinkedHashMap.
        fields.put(R.id.location_zip, new TextFieldDefinition(ExternTarget.class, R.string.location_zip, "zip"));
        fields.put(R.id.location_city, new TextFieldDefinition(ExternTarget.class, R.string.location_city, "city"));
        // Runs after all four entries are in the map, at the moment the class is first
        // initialized.
        ModelDefinition.addModelMap(ExternTarget.class, fields);
    }

    private TargetType type;
    private Long locationId;
    private String street;
    private String houseNumber;
    private String zip;
    private String city;
    /**
     * Boxed so a place without coordinates stays null rather than 0.0, which would be a real
     * position.
     */
    private Double latitude;
    private Double longitude;

    public TargetType getType() {
        return type;
    }

    public void setType(TargetType type) {
        this.type = type;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
