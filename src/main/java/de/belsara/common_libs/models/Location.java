/*
 * Carries an address record from JSON and, when the class is first loaded, registers eight text
 * fields, from name through additional info, with ModelDefinition. It does this in two inverse
 * maps: view id to field definition, and property name to view id. Coordinates, the regular flag
 * and tags are not registered, so they are not among those field definitions. Two constructors
 * exist: an empty one and one that sets only the coordinates.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An address with its coordinates. Regular locations are the company's own places (yards,
 * workshops); the others belong to the targets of orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements CargoModel {
    /**
     * Shared by every Location, filled once in the static block and handed to ModelDefinition;
     * insertion order fixes the order of the eight text fields.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        // The third argument names the property as a string; each name here is repeated as a key
        // in fieldMapping with the same view id.
        fields.put(R.id.location_name, new TextFieldDefinition(Location.class, R.string.location_name, "name"));
        fields.put(R.id.location_description, new TextFieldDefinition(Location.class, R.string.location_description, "description"));
        fields.put(R.id.location_street, new TextFieldDefinition(Location.class, R.string.location_street, "street"));
        fields.put(R.id.location_houseNumber, new TextFieldDefinition(Location.class, R.string.location_houseNumber, "houseNumber"));
        fields.put(R.id.location_zip, new TextFieldDefinition(Location.class, R.string.location_zip, "zip"));
        fields.put(R.id.location_city, new TextFieldDefinition(Location.class, R.string.location_city, "city"));
        fields.put(R.id.location_country, new TextFieldDefinition(Location.class, R.string.location_country, "country"));
        fields.put(R.id.location_additional_info, new TextFieldDefinition(Location.class, R.string.location_additional_info, "additionalInfo"));
        ModelDefinition.addModelMap(Location.class, fields);

        // Reverse lookup from property name to view id. Adding a field means an entry here and one
        // above, with matching name and id.
        fieldMapping.put("name", R.id.location_name);
        fieldMapping.put("description", R.id.location_description);
        fieldMapping.put("street", R.id.location_street);
        fieldMapping.put("houseNumber", R.id.location_houseNumber);
        fieldMapping.put("zip", R.id.location_zip);
        fieldMapping.put("city", R.id.location_city);
        fieldMapping.put("country", R.id.location_country);
        fieldMapping.put("additionalInfo", R.id.location_additional_info);
        // Runs at class initialisation, so both maps reach ModelDefinition only once Location is
        // first used.
        ModelDefinition.addFieldMapForClass(Location.class, fieldMapping);
    }

    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String name;
    private String description;
    private String street;
    private String houseNumber;
    private String zip;
    private String city;
    private String country;
    private String additionalInfo;
    /**
     * Boxed, so a location without coordinates keeps null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Primitive, so JSON without regular leaves it false.
     */
    private boolean regular;
    /**
     * setTags keeps the caller's list itself, not a copy.
     */
    private List<String> tags;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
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

    public boolean isRegular() {
        return regular;
    }

    public void setRegular(boolean regular) {
        this.regular = regular;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Jackson needs a no-argument constructor here, because declaring the coordinate constructor
     * removes the implicit one.
     */
    public Location() {
    }

    /**
     * Leaves every address field and tags null and regular false; only the two coordinates are
     * set.
     */
    public Location(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
