/*
 * Moves a Location's address data between the model and field views found in the layout. initView
 * looks up the views by id. bind fills them from the model, or blanks them when there is no
 * location. read writes the editable address fields back into an existing Location. initView has
 * to come first, since both other methods work through the fields it sets.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.ModelView;

public class LocationBinder extends ModelView.Binder<Location> {

    public TextView nameView;
    public FieldView descriptionView;
    public FieldView countryCodeView;
    public FieldView zipView;
    public FieldView cityView;
    public FieldView streetView;
    public FieldView houseNumberView;
    public FieldView latView;
    public FieldView lonView;
    public FieldView additionalInfoView;


    @Override
    public void initView(View view) {
        nameView = view.findViewById(R.id.location_name);
        descriptionView = view.findViewById(R.id.location_description);
        streetView = view.findViewById(R.id.location_street);
        houseNumberView = view.findViewById(R.id.location_houseNumber);
        zipView = view.findViewById(R.id.location_zip);
        cityView = view.findViewById(R.id.location_city);
        countryCodeView = view.findViewById(R.id.location_country_code);
        additionalInfoView = view.findViewById(R.id.location_additional_info);
    }

    @Override
    public void bind(Location location) {
        // A null location passes an empty string to every field rather than leaving the previous
        // location's text in place.
        if (location == null) {
            setValue(nameView, "");
            setValue(descriptionView, "");
            setValue(streetView, "");
            setValue(houseNumberView, "");
            setValue(zipView, "");
            setValue(cityView, "");
            setValue(countryCodeView, "");
            setValue(latView, "");
            setValue(lonView, "");
            setValue(additionalInfoView, "");
        } else {
            setValue(nameView, location.getName());
            setValue(descriptionView, location.getDescription());
            setValue(streetView, location.getStreet());
            setValue(houseNumberView, location.getHouseNumber());
            setValue(zipView, location.getZip());
            setValue(cityView, location.getCity());
            setValue(countryCodeView, location.getCountry());
            setValue(additionalInfoView, location.getAdditionalInfo());
            // Latitude and longitude are boxed Doubles, and the null check avoids unboxing null; a
            // missing coordinate leaves that field's earlier content untouched.
            if (location.getLatitude() != null)
                setValue(latView, Double.toString(location.getLatitude()));
            if (location.getLongitude() != null)
                setValue(lonView, Double.toString(location.getLongitude()));
        }
    }

    /**
     * Writes into the given Location in place. Name, latitude and longitude are not copied back,
     * so those model values keep what they held before.
     */
    @Override
    public void read(Location location) {

        // With no target object there is nothing to write into, so the views are not read.
        if(location == null)
            return;

        location.setDescription(getValue(descriptionView));
        location.setStreet(getValue(streetView));
        location.setHouseNumber(getValue(houseNumberView));
        location.setZip(getValue(zipView));
        location.setCity(getValue(cityView));
        location.setCountry(getValue(countryCodeView));
        location.setAdditionalInfo(getValue(additionalInfoView));
    }


}
