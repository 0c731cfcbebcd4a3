/*
 * Shows a Location's description, street, house number, zip and city in five text views taken from
 * an inflated layout. Every constructor leads to the three-argument one, which inflates the layout
 * and caches the child views before bind can use them. setLocation stores the location and binds
 * it, and getLocation returns that same stored reference. A null location hides the whole view.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;

public class LocationView extends ConstraintLayout {

	private Location location;

	private TextView descriptionView;
	private TextView streetView;
	private TextView houseNumberView;
	private TextView zipView;
	private TextView cityView;

	public LocationView(Context context) {
		this(context, null);
	}

	public LocationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocationView(Context context,
						AttributeSet attrs,
						int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Because inflate attaches to this view, the returned root is this view, so findViewById
		// searches the freshly inflated children.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_location_1, this, true);
		descriptionView = v.findViewById(R.id.location_description);
		streetView = v.findViewById(R.id.location_street);
		houseNumberView = v.findViewById(R.id.location_houseNumber);
		zipView = v.findViewById(R.id.location_zip);
		cityView = v.findViewById(R.id.location_city);
	}

	public void setLocation(Location location) {
		this.location = location;
		bind(location);
	}

	public Location getLocation() {
		return location;
	}

	private void bind(Location location) {
		// On null the texts are cleared as well as hidden, so none of an earlier location's text
		// stays in the views. A later non-null bind makes the view visible again.
		if (location == null) {
			this.setVisibility(GONE);
			descriptionView.setText("");
			streetView.setText("");
			houseNumberView.setText("");
			zipView.setText("");
			cityView.setText("");
		} else {
			this.setVisibility(VISIBLE);
			descriptionView.setText(location.getDescription());
			streetView.setText(location.getStreet());
			houseNumberView.setText(location.getHouseNumber());
			zipView.setText(location.getZip());
			cityView.setText(location.getCity());
		}
	}
}
