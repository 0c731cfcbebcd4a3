/*
 * Contact person model whose phone number and email are not fields of their own but entries in a
 * communication list, each tagged with a CommunicationType name. A static block registers text
 * field definitions for forename, last name, phone and email with ModelDefinition, keyed by
 * resource id, together with the reverse mapping from property name to id. The phone and email
 * getters and the set and delete helpers each search the list for the first entry whose type
 * string equals the enum's toString().
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.CommunicationType;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact implements CargoModel {
    /**
     * Shared by the whole class; insertion order keeps the definitions in the order forename, last
     * name, phone, email.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();
    static {
        fields.put(R.id.contact_forename, new TextFieldDefinition(Contact.class, R.string.contact_forename, Contact_.foreName));
        fields.put(R.id.contact_lastname, new TextFieldDefinition(Contact.class, R.string.contact_lastname, Contact_.lastName));
        fields.put(R.id.contact_phone, new TextFieldDefinition(Contact.class, R.string.contact_phone, Contact_.phoneNumber));
        fields.put(R.id.contact_email, new TextFieldDefinition(Contact.class, R.string.contact_email, Contact_.emailAddress));

        ModelDefinition.addModelMap(Contact.class, fields);

        // phoneNumber and emailAddress are mapped here although they exist only as getters derived
        // from the communication list.
        fieldMapping.put(Contact_.foreName, R.id.contact_forename);
        fieldMapping.put(Contact_.lastName, R.id.contact_lastname);
        fieldMapping.put(Contact_.phoneNumber, R.id.contact_phone);
        fieldMapping.put(Contact_.emailAddress, R.id.contact_email);
        ModelDefinition.addFieldMapForClass(Contact.class, fieldMapping);
    }

    private Long id;
    private Long companyId;
    private Date lastmodified;

    private String foreName;
    private String lastName;
    private Long addressId;
    /**
     * Starts as an empty list so a new Contact can be searched and appended to at once; the
     * helpers below assume it is never set to null.
     */
    private List<Communication> communication = new ArrayList<>();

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

    public String getForeName() {
        return foreName;
    }

    public void setForeName(String foreName) {
        this.foreName = foreName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public List<Communication> getCommunication() {
        return communication;
    }

    public void setCommunication(List<Communication> communication) {
        this.communication = communication;
    }

    /**
     * Returns the info of the first PHONE entry, or null. Each entry's type must be non-null,
     * because equals is called on it.
     */
    @JsonIgnore
    public String getPhoneNumber() {
        for(Communication com : getCommunication())
            if(com.getType().equals(CommunicationType.PHONE.toString()))
                return com.getInfo();
        return null;
    }

    /**
     * Same search as getPhoneNumber, but for the EMAIL type.
     */
    @JsonIgnore
    public String getEmailAddress() {
        for(Communication com : getCommunication())
            if(com.getType().equals(CommunicationType.EMAIL.toString()))
                return com.getInfo();
        return null;
    }

    /**
     * Overwrites the info of the first entry of that type, or otherwise appends a new entry. For
     * example, setting PHONE twice leaves one PHONE entry holding the latest number. The list must
     * be mutable.
     */
    @JsonIgnore
    public void setCommunicationType(CommunicationType type, String comInfo) {
        List<Communication> communicationList = getCommunication();
        for(Communication com : communicationList){
            if(com.getType().equals(type.toString())) {
                com.setInfo(comInfo);
                return;
            }
        }

        Communication com = new Communication();
        com.setType(type.toString());
        com.setInfo(comInfo);
        communicationList.add(com);
    }

    /**
     * Removes only the first entry of the given type and does nothing when none matches. The match
     * is removed after the loop ends, because removing inside a for-each would throw
     * ConcurrentModificationException.
     */
    @JsonIgnore
    public void deleteCommunicationType(CommunicationType type) {
        List<Communication> communicationList = getCommunication();
        Communication targetCom = null;
        for (Communication com : communicationList) {
            if(com.getType().equals(type.toString())) {
                targetCom = com;
                break;
            }
        }
        if(targetCom != null) {
            communicationList.remove(targetCom);
        }
    }
}
