/*
 * Shows Location items in a list, giving each row a LocationTextViewBinder that is stored as the
 * view's tag so recycled rows reuse it.
 */
package de.belsara.common_libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.belsara.common_libs.binder.LocationTextViewBinder;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;

public class GeocheckResultAdapter extends ArrayAdapter<Location> {


  public GeocheckResultAdapter(Context ctx) {
    super(ctx, R.layout.view_geocheck_result);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LocationTextViewBinder vh;
    // Only a newly inflated row gets a new binder. A recycled row must already carry the binder
    // set here, or the cast below fails.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_location_small, parent, false);
      vh = new LocationTextViewBinder();
        vh.initView(convertView);

    convertView.setTag(vh);
    }else {
      vh = (LocationTextViewBinder) convertView.getTag();
    }

    vh.bind(getItem(position));

    return convertView;
  }
}
