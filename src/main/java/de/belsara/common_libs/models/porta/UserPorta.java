/*
 * Holds an identity, display and person names, an online flag, a PIN and a TAN, plus id, company
 * id and a modification date, all bound by Jackson through getters and setters. When the class is
 * initialized, a static block builds two maps, resource id to field definition and property name
 * to resource id, and hands each to ModelDefinition. Identity and PIN get a StaticFieldDefinition,
 * while TAN gets a TextFieldDefinition.
 */
package de.belsara.common_libs.models.porta;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.CargoModel;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.StaticFieldDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Extra keys in incoming JSON are skipped, so a payload with more properties still binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPorta implements CargoModel {
    /**
     * Property-name keys. IDENTITY, PIN and TAN feed both maps below, and each value equals the
     * Jackson name of its accessor, for example isOnline() gives "online".
     */
    @JsonIgnore
    public static final String ONLINE = "online";
    @JsonIgnore
    public static final String IDENTITY = "identity";
    @JsonIgnore
    public static final String DISPLAY_NAME = "displayName";
    @JsonIgnore
    public static final String LAST_NAME = "lastName";
    @JsonIgnore
    public static final String FORE_NAME = "foreName";
    @JsonIgnore
    public static final String PIN = "pin";
    @JsonIgnore
    public static final String TAN = "tan";

    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        fields.put(R.id.user_porta_identity,
                new StaticFieldDefinition(UserPorta.class, R.string.user_porta_identity, IDENTITY));
        fields.put(R.id.user_porta_tan,
                new TextFieldDefinition(UserPorta.class, R.string.user_porta_tan, TAN));
        fields.put(R.id.user_porta_pin,
                new StaticFieldDefinition(UserPorta.class, R.string.user_porta_pin, PIN));

        // This registers the definitions before the reverse map is filled. Both registrations run
        // once, on class initialization, so ModelDefinition knows nothing of UserPorta before the
        // class is first used.
        ModelDefinition.addModelMap(UserPorta.class, fields);

        fieldMapping.put(IDENTITY, R.id.user_porta_identity);
        fieldMapping.put(TAN, R.id.user_porta_tan);
        fieldMapping.put(PIN, R.id.user_porta_pin);
        ModelDefinition.addFieldMapForClass(UserPorta.class, fieldMapping);
    }

    /**
     * Boxed, so an absent id or companyId stays null instead of 0.
     */
    private Long id;
    private Long companyId;
    private Date lastmodified;

    private String identity;
    private String displayName;
    private String lastName;
    private String foreName;
    /**
     * Primitive, so JSON without "online" leaves it false; Jackson exposes it as "online" through
     * isOnline().
     */
    private boolean online;
    private String pin;
    private String tan;

    /**
     * Required by CargoModel; Jackson maps "id" through this getter and its setter.
     */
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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getForeName() {
        return foreName;
    }

    public void setForeName(String foreName) {
        this.foreName = foreName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getTan() {
        return tan;
    }

    public void setTan(String tan) {
        this.tan = tan;

    }
}
