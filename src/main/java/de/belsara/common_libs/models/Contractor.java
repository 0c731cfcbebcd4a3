/*
 * Carries a contractor record from JSON and, when the class is first loaded, registers its
 * editable form fields with ModelDefinition. Only the name is registered, as a text field; type,
 * the address and contact ids and the two flags are plain bean properties. The two static maps are
 * inverse lookups between view id and property, kept in insertion order.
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

/**
 * The party that placed an order (an automobile club, an insurer, a fleet). Regular contractors
 * are synced on their own and kept across order syncs; display marks those offered for new orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contractor implements CargoModel {
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        // Each registered field needs an entry in both maps under the same view id; a property
        // added to one map only has no way back from the other.
        fields.put(R.id.contractor_name, new TextFieldDefinition(Contractor.class, R.string.contractor_name, Contractor_.name));
        ModelDefinition.addModelMap(Contractor.class, fields);

        fieldMapping.put(Contractor_.name, R.id.contractor_name);
        ModelDefinition.addFieldMapForClass(Contractor.class, fieldMapping);
    }

    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String name;
    private String type;
    /**
     * Address and contact are held by id only; the linked records are not loaded here.
     */
    private Long addressId;
    private Long contactId;
    /**
     * Primitive booleans, so a JSON object without regular or display leaves them false.
     */
    private boolean regular;
    private boolean display;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public boolean isRegular() {
        return regular;
    }

    public void setRegular(boolean regular) {
        this.regular = regular;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

}
