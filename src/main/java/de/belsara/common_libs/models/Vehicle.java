/*
 * Describes a vehicle record that Jackson reads and writes as JSON, and registers per-property
 * metadata for it when the class is initialized. The instance side is plain state: each property
 * has a getter and setter with no checks, and enum-like properties are kept as strings. The static
 * side fills two maps that every instance shares. One maps R.id keys to field definitions holding
 * a label key, the property name and an input kind (enum, text, number or date). The other maps
 * property names back to those R.id keys. Both maps are handed to ModelDefinition before the first
 * Vehicle is constructed.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.PropulsionType;
import de.belsara.common_libs.models.enums.TransmissionType;
import de.belsara.common_libs.models.enums.VehicleType;
import de.belsara.common_libs.models.meta.DateFieldDefinition;
import de.belsara.common_libs.models.meta.EnumFieldDefinition;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.NumberFieldDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Extra JSON keys are dropped during deserialization instead of failing it, so payloads with
 * properties this class lacks still load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vehicle implements CargoModel {
    /**
     * Registry from R.id key to field definition, shared by all instances. Being a LinkedHashMap,
     * it iterates in the order the static block inserts entries, starting with vehicleType and
     * ending with lastInspection. It is marked to stay out of JSON.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    /**
     * Reverse lookup from property name to the same R.id key used in fields. It holds the same
     * sixteen names.
     */
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    /**
     * id, companyId and lastmodified travel in JSON but get no field definition in the static
     * block, so they are absent from both registered maps.
     */
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String brand;
    private String chassisNumber;
    private String color;
    private String comment;
    private String description;
    private String driver;
    private Float grossWeightKilograms;
    private String licensePlate;
    private String model;
    private Integer odometerKilometers;
    /**
     * The three enum-valued properties hold the enum constant's toString() rather than the enum
     * itself. A new Vehicle, or JSON without the key, keeps UNKNOWN, UNKNOWN and PKW. An explicit
     * JSON null replaces the default with null.
     */
    private String propulsionType = PropulsionType.UNKNOWN.toString();
    private Date registrationDate;
    private String transmissionType = TransmissionType.UNKNOWN.toString();
    private String vehicleType = VehicleType.PKW.toString();
    private Integer passengers;
    /**
     * Nested objects that serialize as JSON sub-objects and start out null. Like extraData, they
     * have no field definition.
     */
    private VehicleStatus vehicleStatus;
    private VehicleExtraData extraData;
    /**
     * Only this date is read and written as a day-precision string in yyyy-MM-dd form, so any time
     * of day is lost. The other Date fields use the mapper's default date handling.
     */
    @JsonFormat(pattern="yyyy-MM-dd", shape = JsonFormat.Shape.STRING)
    private Date lastInspection;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public Float getGrossWeightKilograms() {
        return grossWeightKilograms;
    }

    public void setGrossWeightKilograms(Float grossWeightKilograms) {
        this.grossWeightKilograms = grossWeightKilograms;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getOdometerKilometers() {
        return odometerKilometers;
    }

    public void setOdometerKilometers(Integer odometerKilometers) {
        this.odometerKilometers = odometerKilometers;
    }

    public String getPropulsionType() {
        return propulsionType;
    }

    /**
     * Stores any string as given. Nothing here checks that it names a PropulsionType constant, and
     * the same holds for the transmission and vehicle type setters.
     */
    public void setPropulsionType(String propulsionType) {
        this.propulsionType = propulsionType;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(String transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getPassengers() {
        return passengers;
    }

    public void setPassengers(Integer passengers) {
        this.passengers = passengers;
    }

    public VehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public VehicleExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(VehicleExtraData extraData) {
        this.extraData = extraData;
    }

    public Date getLastInspection() {
        return lastInspection;
    }

    public void setLastInspection(Date lastInspection) {
        this.lastInspection = lastInspection;
    }

    static {
        // Runs once at class initialization. Static initializers execute in textual order, so the
        // maps declared above already exist here. Each property string must match a property of
        // this class and the matching fieldMapping key. Insertion order here fixes the iteration
        // order of fields.
        fields.put(R.id.vehicle_vehicle_type, new EnumFieldDefinition(Vehicle.class, R.string.vehicle_vehicle_type, "vehicleType", VehicleType.class));
        // The extra true argument is passed only for licensePlate and chassisNumber.
        fields.put(R.id.vehicle_license_plate, new TextFieldDefinition(Vehicle.class, R.string.vehicle_license_plate, "licensePlate", true));
        fields.put(R.id.vehicle_brand, new TextFieldDefinition(Vehicle.class, R.string.vehicle_brand, "brand"));
        fields.put(R.id.vehicle_model, new TextFieldDefinition(Vehicle.class, R.string.vehicle_model, "model"));
        fields.put(R.id.vehicle_color, new TextFieldDefinition(Vehicle.class, R.string.vehicle_color, "color"));
        fields.put(R.id.vehicle_chassis_number, new TextFieldDefinition(Vehicle.class, R.string.vehicle_chassis_number, "chassisNumber", true));
        // The class argument matches each property's declared wrapper type: Float for the weight,
        // and Integer for the odometer and passengers.
        fields.put(R.id.vehicle_gross_weight_kilograms, new NumberFieldDefinition(Vehicle.class, R.string.vehicle_gross_weight_kilograms, "grossWeightKilograms", java.lang.Float.class));
        fields.put(R.id.vehicle_odometer_kilometers, new NumberFieldDefinition(Vehicle.class, R.string.vehicle_odometer_kilometers, "odometerKilometers", java.lang.Integer.class));
        fields.put(R.id.vehicle_propulsion_type, new EnumFieldDefinition(Vehicle.class, R.string.vehicle_propulsion_type, "propulsionType", PropulsionType.class));
        fields.put(R.id.vehicle_transmission_type, new EnumFieldDefinition(Vehicle.class, R.string.vehicle_transmission_type, "transmissionType", TransmissionType.class));
        // Both registered dates use DATE mode. lastmodified has no definition at all.
        fields.put(R.id.vehicle_registration_date, new DateFieldDefinition(Vehicle.class, R.string.vehicle_registration_date, "registrationDate", DateFieldDefinition.DateTimeMode.DATE));
        fields.put(R.id.vehicle_passengers, new NumberFieldDefinition(Vehicle.class, R.string.vehicle_passengers, "passengers", java.lang.Integer.class));
        fields.put(R.id.vehicle_driver, new TextFieldDefinition(Vehicle.class, R.string.vehicle_driver, "driver"));
        fields.put(R.id.vehicle_description, new TextFieldDefinition(Vehicle.class, R.string.vehicle_description, "description"));
        fields.put(R.id.vehicle_comment, new TextFieldDefinition(Vehicle.class, R.string.vehicle_comment, "comment"));
        fields.put(R.id.vehicle_last_inspection, new DateFieldDefinition(Vehicle.class, R.string.vehicle_last_inspection, "lastInspection", DateFieldDefinition.DateTimeMode.DATE));
        // Registered only after all sixteen definitions are inserted, so the map is complete when
        // it is handed over.
        ModelDefinition.addModelMap(Vehicle.class, fields);
        // Same sixteen properties in the reverse direction, but inserted in a different order. For
        // example, grossWeightKilograms comes fifth here but seventh in fields, and color comes
        // seventh here but fifth in fields.
        fieldMapping.put("vehicleType", R.id.vehicle_vehicle_type);
        fieldMapping.put("licensePlate", R.id.vehicle_license_plate);
        fieldMapping.put("brand", R.id.vehicle_brand);
        fieldMapping.put("model", R.id.vehicle_model);
        fieldMapping.put("grossWeightKilograms", R.id.vehicle_gross_weight_kilograms);
        fieldMapping.put("registrationDate", R.id.vehicle_registration_date);
        fieldMapping.put("color", R.id.vehicle_color);
        fieldMapping.put("chassisNumber", R.id.vehicle_chassis_number);
        fieldMapping.put("odometerKilometers", R.id.vehicle_odometer_kilometers);
        fieldMapping.put("propulsionType", R.id.vehicle_propulsion_type);
        fieldMapping.put("transmissionType", R.id.vehicle_transmission_type);
        fieldMapping.put("passengers", R.id.vehicle_passengers);
        fieldMapping.put("driver", R.id.vehicle_driver);
        fieldMapping.put("description", R.id.vehicle_description);
        fieldMapping.put("comment", R.id.vehicle_comment);
        fieldMapping.put("lastInspection", R.id.vehicle_last_inspection);
        // Registered under the same class key as the definitions map above.
        ModelDefinition.addFieldMapForClass(Vehicle.class, fieldMapping);
    }
}
