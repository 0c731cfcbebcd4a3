/*
 * Lists rescue vehicles in an AdapterView, with each row showing name, type and license plate and
 * item ids taken from the vehicle ids. A RescueVehicleBinder is made once per inflated row and
 * kept as its tag, so recycled rows skip the view lookups.
 */
package de.belsara.common_libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.RescueVehicle;

import java.util.List;

public class RescueVehicleAdapter extends BaseAdapter {
  List<RescueVehicle> list;
  LayoutInflater inflater;

  /**
   * Keeps the given list itself. With no setter, changes reach the rows only by editing that list
   * and calling notifyDataSetChanged.
   */
  public RescueVehicleAdapter(Context ctx, List<RescueVehicle> list) {
    this.list = list;

    inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Reads the vehicle's own id, so every position needs a non-null vehicle here, even though
    // bind accepts null.
    return list.get(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RescueVehicleBinder vh;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_rescue_vehicle_simple, parent, false);
      vh = new RescueVehicleBinder(convertView);
      convertView.setTag(vh);
    } else {
      vh = (RescueVehicleBinder) convertView.getTag();
    }

    vh.bind((RescueVehicle) getItem(position));

    return convertView;
  }

  public static class RescueVehicleBinder {
    TextView name;
    TextView type;
    TextView licensePlate;

    public RescueVehicleBinder(View v) {
      name = v.findViewById(R.id.rescue_vehicle_name);
      type = v.findViewById(R.id.rescue_vehicle_type);
      licensePlate = v.findViewById(R.id.rescue_vehicle_license_plate);
    }

    public void bind(RescueVehicle rescueVehicle) {
      // Clears all three fields so that a recycled row never keeps the text of the vehicle it
      // showed before.
      if (rescueVehicle == null) {
        name.setText("");
        type.setText("");
        licensePlate.setText("");
        return;
      }
      name.setText(rescueVehicle.getName());
      type.setText(rescueVehicle.getType());
      licensePlate.setText(rescueVehicle.getLicensePlate());
    }
  }
}
