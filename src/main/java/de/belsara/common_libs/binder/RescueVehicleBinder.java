/*
 * Shows either a rescue vehicle or a placeholder in a layout with two alternative containers.
 * initView resolves both containers and four detail TextViews. bind switches which container is
 * visible and then fills the details. read leaves the model alone.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.views.ModelView;

public class RescueVehicleBinder extends ModelView.Binder<RescueVehicle> {
    private static final String TAG = "RescueVehicleBinder";

    /**
     * bind swaps the visibility of these two containers; after bind, when both exist in the
     * layout, exactly one is VISIBLE and the other GONE.
     */
    public View noObjectView;
    public View objectView;
    public TextView nameView;
    public TextView terminalView;
    public TextView typeView;
    public TextView licensePlateView;

    @Override
    public void initView(View view) {
        noObjectView = view.findViewById(R.id.view_no_object);
        objectView = view.findViewById(R.id.view_object);
        nameView = view.findViewById(R.id.rescue_vehicle_name);
        terminalView = view.findViewById(R.id.rescue_vehicle_terminal);
        typeView = view.findViewById(R.id.rescue_vehicle_type);
        licensePlateView = view.findViewById(R.id.rescue_vehicle_license_plate);
    }

    @Override
    public void bind(RescueVehicle rescueVehicle) {
        // without a vehicle only the placeholder view is shown
        if (rescueVehicle == null) {
            // Each container is null-checked, so the binder also works with layouts that lack one
            // or both of them.
            if (noObjectView != null) {
                noObjectView.setVisibility(View.VISIBLE);
            }
            if (objectView != null) {
                objectView.setVisibility(View.GONE);
            }
            return;
        } else {
            if (noObjectView != null) {
                noObjectView.setVisibility(View.GONE);
            }
            if (objectView != null) {
                objectView.setVisibility(View.VISIBLE);
            }
        }

        // Details are filled only when a vehicle exists; for null they are not cleared and keep
        // the previous vehicle's values.
        setValue(nameView, rescueVehicle.getName());
        setValue(terminalView, rescueVehicle.getTerminal());
        setValue(typeView, rescueVehicle.getType());
        setValue(licensePlateView, rescueVehicle.getLicensePlate());

    }

    @Override
    public void read(RescueVehicle rescueVehicle) {

    }
}
