/*
 * Gives two-way binding between a Vehicle and an editable form. initView resolves twelve views by
 * id, mixing plain text fields with number, enum and date field views. bind pushes each Vehicle
 * getter into its view. read pulls each view's value back through the matching setter. The
 * declared view type decides which setValue and getValue overload each call resolves to.
 */
package de.belsara.common_libs.binder;

import android.util.Log;
import android.view.View;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.views.DateFieldView;
import de.belsara.common_libs.views.EnumFieldView;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.ModelView;
import de.belsara.common_libs.views.NumberFieldView;

import java.util.Date;

public class VehicleBinder extends ModelView.Binder<Vehicle> {
    private static final String TAG = "VehicleBinder";

    public FieldView brandView;
    public FieldView modelView;
    public FieldView licenseView;
    public FieldView colorView;
    public FieldView commentView;
    public FieldView descriptionView;
    public FieldView driverView;
    /**
     * Typed as NumberFieldView, so both setValue and getValue resolve to the number overloads for
     * weight and odometer.
     */
    public NumberFieldView weightView;
    public NumberFieldView odometerView;
    /**
     * Propulsion and transmission go through the enum field overloads in both directions.
     */
    public EnumFieldView propulsionView;
    public EnumFieldView transmissionView;
    /**
     * The registration date travels through the DateFieldView overloads of setValue and getValue.
     */
    public DateFieldView registrationView;

    @Override
    public void initView(View view) {
        Log.i(TAG, "initView");
        brandView = view.findViewById(R.id.vehicle_brand);
        modelView = view.findViewById(R.id.vehicle_model);
        licenseView = view.findViewById(R.id.vehicle_license_plate);
        colorView = view.findViewById(R.id.vehicle_color);
        commentView = view.findViewById(R.id.vehicle_comment);
        descriptionView = view.findViewById(R.id.vehicle_description);
        driverView = view.findViewById(R.id.vehicle_driver);
        weightView = view.findViewById(R.id.vehicle_gross_weight_kilograms);
        odometerView = view.findViewById(R.id.vehicle_odometer_kilometers);
        propulsionView = view.findViewById(R.id.vehicle_propulsion_type);
        transmissionView = view.findViewById(R.id.vehicle_transmission_type);
        registrationView = view.findViewById(R.id.vehicle_registration_date);

    }

    @Override
    public void bind(Vehicle vehicle) {
        // A null vehicle returns before any view is touched, so the form keeps its previous
        // contents.
        if(vehicle == null)
            return;

        setValue(brandView, vehicle.getBrand());
        setValue(modelView, vehicle.getModel());
        setValue(licenseView, vehicle.getLicensePlate());
        setValue(colorView, vehicle.getColor());
        setValue(commentView, vehicle.getComment());
        setValue(descriptionView, vehicle.getDescription());
        setValue(driverView, vehicle.getDriver());
        setValue(weightView,vehicle.getGrossWeightKilograms());
        setValue(odometerView,vehicle.getOdometerKilometers());
        setValue(propulsionView, vehicle.getPropulsionType());
        setValue(transmissionView, vehicle.getTransmissionType());
        setValue(registrationView, vehicle.getRegistrationDate());

    }

    @Override
    public void read(Vehicle vehicle) {

        // read fills the caller's Vehicle in place, and with null there is nothing to write into.
        if(vehicle == null)
            return;

        // Every one of the twelve fields is overwritten from its view. Calling read on views that
        // were never bound replaces the model's values with whatever the views hold.
        vehicle.setBrand(getValue(brandView));
        vehicle.setModel(getValue(modelView));
        vehicle.setLicensePlate(getValue(licenseView));
        vehicle.setColor(getValue(colorView));
        vehicle.setComment(getValue(commentView));
        vehicle.setDescription(getValue(descriptionView));
        vehicle.setDriver(getValue(driverView));
        vehicle.setGrossWeightKilograms(getValue(weightView));
        vehicle.setOdometerKilometers(getValue(odometerView));
        vehicle.setPropulsionType(getValue(propulsionView));
        vehicle.setTransmissionType(getValue(transmissionView));
        vehicle.setRegistrationDate(getValue(registrationView));

    }
}
