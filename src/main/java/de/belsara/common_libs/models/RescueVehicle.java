/*
 * Describes a vehicle record mapped from JSON by Jackson, with unknown properties ignored. When
 * the class initializes, it registers text-field metadata for name, terminal, type and license
 * plate with ModelDefinition. Two static linked maps are shared by all instances: fields maps R.id
 * keys to definitions, and fieldMapping maps RescueVehicle_ names back to those keys.
 * getPictureAsDrawable turns the stored picture bytes into an Android Drawable on demand and falls
 * back to a fixed R.drawable resource when there are no bytes.
 */
package de.belsara.common_libs.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RescueVehicle implements CargoModel {

    private Long id;
    /**
     * Primitive int, unlike the Long ids: it is 0 when absent from JSON and cannot hold null.
     */
    private int companyId;
    private Date lastmodified;

    private String name;
    private String terminal;
    private String type;
    private String licensePlate;
    /**
     * Jackson reads and writes a byte array as a Base64 string; this property has no field
     * definition and no mapping entry.
     */
    private byte[] picture;


    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {

        // All four registered properties use TextFieldDefinition; companyId, lastmodified and
        // picture are not registered.
        fields.put(R.id.rescue_vehicle_name, new TextFieldDefinition(RescueVehicle.class, R.string.rescue_vehicle_name, RescueVehicle_.name));
        fields.put(R.id.rescue_vehicle_terminal, new TextFieldDefinition(RescueVehicle.class, R.string.rescue_vehicle_terminal, RescueVehicle_.terminal));
        fields.put(R.id.rescue_vehicle_type, new TextFieldDefinition(RescueVehicle.class, R.string.rescue_vehicle_type, RescueVehicle_.type));
        fields.put(R.id.rescue_vehicle_license_plate, new TextFieldDefinition(RescueVehicle.class, R.string.rescue_vehicle_license_plate, RescueVehicle_.licensePlate));


        // Runs once, when RescueVehicle initializes, and each map is filled completely before it
        // is passed on.
        ModelDefinition.addModelMap(RescueVehicle.class, fields);

        fieldMapping.put(RescueVehicle_.name, R.id.rescue_vehicle_name);
        fieldMapping.put(RescueVehicle_.terminal, R.id.rescue_vehicle_terminal);
        fieldMapping.put(RescueVehicle_.type, R.id.rescue_vehicle_type);
        fieldMapping.put(RescueVehicle_.licensePlate, R.id.rescue_vehicle_license_plate);

        ModelDefinition.addFieldMapForClass(RescueVehicle.class, fieldMapping);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getCompanyId() { return companyId; }

    public void setCompanyId(int companyId) { this.companyId = companyId; }

    public Date getLastmodified() { return lastmodified; }

    public void setLastmodified(Date lastmodified) { this.lastmodified = lastmodified; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    /**
     * Builds a new drawable on every call, decoding the full stored image each time. Null or empty
     * bytes return the fallback through Context.getDrawable, which needs API level 21 or later.
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and that null bitmap
     * is wrapped as is.
     */
    @JsonIgnore
    public Drawable getPictureAsDrawable(Context context) {
        if(picture == null || picture.length == 0) {
            return context.getDrawable(R.drawable.ic_directions_car_24px);
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
