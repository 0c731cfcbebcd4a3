/*
 * Shows a Vehicle's brand, model, license plate and color in four plain TextViews. initView logs
 * and resolves the views, bind fills them, and read changes nothing.
 */
package de.belsara.common_libs.binder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.views.ModelView;

public class SimpleVehicleBinder extends ModelView.Binder<Vehicle> {
    /**
     * The tag is shared with VehicleBinder, so log lines from both binders appear under the same
     * name.
     */
    private static final String TAG = "VehicleBinder";

    public TextView brandView;
    public TextView modelView;
    public TextView licenseView;
    public TextView colorView;
    

    @Override
    public void initView(View view) {
        Log.i(TAG, "initView");
        brandView = view.findViewById(R.id.vehicle_brand);
        modelView = view.findViewById(R.id.vehicle_model);
        licenseView = view.findViewById(R.id.vehicle_license_plate);
        colorView = view.findViewById(R.id.vehicle_color);


    }

    @Override
    public void bind(Vehicle vehicle) {
        // A null vehicle returns early and leaves the four views unchanged.
        if(vehicle == null)
            return;

        setValue(brandView, vehicle.getBrand());
        setValue(modelView, vehicle.getModel());
        setValue(licenseView, vehicle.getLicensePlate());
        setValue(colorView, vehicle.getColor());


    }

    @Override
    public void read(Vehicle vehicle) {

    }
}
