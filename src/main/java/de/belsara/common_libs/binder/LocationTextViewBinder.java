/*
 * Shows a location's name, description and address parts in plain TextViews. initView resolves the
 * views by id, and bind fills them or blanks them when there is no location. read leaves the model
 * unchanged.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.views.ModelView;

public class LocationTextViewBinder extends ModelView.Binder<Location> {

    public TextView nameView;
    public TextView descriptionView;
    public TextView zipView;
    public TextView cityView;
    public TextView streetView;
    public TextView houseNumberView;
    public TextView latView;
    public TextView lonView;


    @Override
    public void initView(View view) {
        nameView = view.findViewById(R.id.location_name);
        descriptionView = view.findViewById(R.id.location_description);
        streetView = view.findViewById(R.id.location_street);
        houseNumberView = view.findViewById(R.id.location_houseNumber);
        zipView = view.findViewById(R.id.location_zip);
        cityView = view.findViewById(R.id.location_city);
    }

    @Override
    public void bind(Location location) {
        // For a null location every view gets an empty string, so text from an earlier bind does
        // not remain.
        if (location == null) {
            setValue(nameView, "");
            setValue(descriptionView, "");
            setValue(streetView, "");
            setValue(houseNumberView, "");
            setValue(zipView, "");
            setValue(cityView, "");
            setValue(latView, "");
            setValue(lonView, "");
        } else {
            setValue(nameView, location.getName());
            setValue(descriptionView, location.getDescription());
            setValue(streetView, location.getStreet());
            setValue(houseNumberView, location.getHouseNumber());
            setValue(zipView, location.getZip());
            setValue(cityView, location.getCity());
            // Double.toString gives the plain decimal form, e.g. 52.52 becomes "52.52"; a null
            // coordinate is skipped to avoid unboxing it, and the field keeps its old text.
            if (location.getLatitude() != null)
                setValue(latView, Double.toString(location.getLatitude()));
            if (location.getLongitude() != null)
                setValue(lonView, Double.toString(location.getLongitude()));
        }
    }

    @Override
    public void read(Location location) {
    }


}
