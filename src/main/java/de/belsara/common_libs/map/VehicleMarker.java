/*
 * Map marker for a rescue vehicle. Its icon is a rendered view with the vehicle's name and
 * picture, and its info window shows the name, the picture and the time of the last tracking
 * message. setVehicle binds the info window and re-renders the icon only when a different instance
 * is passed. bind(TrackingNode) updates the info window's time alone. InfoWindowBinder repeats the
 * info window's binding for any other view built with the same ids.
 */
package de.belsara.common_libs.map;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.util.Formatters;

import org.osmdroid.views.MapView;

public class VehicleMarker extends ViewMarker {

    private RescueVehicle vehicle;
    /**
     * Assigned by createView during the ViewMarker constructor, so these fields must stay without
     * initializers, which would run later and reset them.
     */
    private ImageView imageView;
    private TextView nameView;

    public VehicleMarker(MapView mapView) {
        super(mapView);

        // Set after super returns; the constructor's first render only touches the marker view.
        this.setInfoWindow(new InfoWindow(mapView));
    }

    @Override
    protected View createView() {
        View view = getLayoutInflater().inflate(R.layout.marker_vehicle, null, false);
        this.imageView = view.findViewById(R.id.image);
        this.nameView = view.findViewById(R.id.name);
        return view;
    }

    /**
     * Skips filling while no vehicle is set, as during the first render from the ViewMarker
     * constructor, but still measures so the base refreshView can size the bitmap.
     */
    private void updateView(){
        if (vehicle != null) {
            this.nameView.setText(vehicle.getName());
            this.imageView.setImageDrawable(vehicle.getPictureAsDrawable(context));
        }

        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getView().measure(measureSpec, measureSpec);
    }

    @Override
    protected void refreshView() {
        // Fill and measure first; the base class then draws the view into the icon.
        updateView();
        super.refreshView();
    }

    public RescueVehicle getVehicle() {
        return this.vehicle;
    }

    /**
     * Compared by reference: passing the same instance again does nothing, so changes made inside
     * that object are not rebound or re-rendered here. The vehicle must be non-null, since the
     * info window reads it without checks.
     */
    public void setVehicle(RescueVehicle vehicle) {
        if (this.vehicle != vehicle) {
            this.vehicle = vehicle;
            ((InfoWindow) this.getInfoWindow()).bind(vehicle);
            this.refreshView();

        }
    }

    /**
     * Updates only the info window's time; the icon is left unchanged.
     */
    public void bind(TrackingNode node){
        ((InfoWindow) this.getInfoWindow()).bind(node);
    }

    /**
     * Extends ViewMarkerInfoWindow; the view lookups happen once, right after the superclass has
     * inflated the layout into mView.
     */
    public static class InfoWindow extends ViewMarkerInfoWindow {

        private final TextView lastMessageView;
        private final TextView nameView;
        private final ImageView profileImageView;

        public InfoWindow(MapView mapView) {
            super(R.layout.vehicle_marker_info_window, mapView);

            this.profileImageView =
                    (ImageView) mView.findViewById(R.id.iv_profile_pic);
            this.nameView = (TextView) mView.findViewById(R.id.tv_display_name);
            this.lastMessageView = (TextView) mView.findViewById(R.id.tv_last_message);
        }

        /**
         * A stored picture is decoded into a bitmap; without one, the ic_local_shipping_24px
         * drawable is shown. An undecodable array yields a null bitmap and so clears the image.
         */
        public void bind(RescueVehicle rescueVehicle) {
            byte[] picture = rescueVehicle.getPicture();
            if (picture != null) {
                this.profileImageView.setImageBitmap(
                        BitmapFactory.decodeByteArray(picture, 0, picture.length)
                );
            } else {
                this.profileImageView.setImageResource(R.drawable.ic_local_shipping_24px);
            }

            this.nameView.setText(rescueVehicle.getName());
        }

        /**
         * Shows the node's geolocation timestamp formatted with the pattern dd.MM HH:mm.
         */
        public void bind(TrackingNode node) {
            this.lastMessageView.setText(
                    Formatters.format(node.getGeoLocation().getTimestamp(), "dd.MM HH:mm"));
        }
        /**
         * Fills the same field, this time from the location's last-modified time.
         */
        public void bind(Location location) {
            this.lastMessageView.setText(
                    Formatters.format(location.getLastmodified(), "dd.MM HH:mm"));
        }

        /**
         * Same as the inherited onOpen: closes other open info windows on the map and skips
         * MarkerInfoWindow's default content filling.
         */
        @Override
        public void onOpen(Object item) {
            closeAllInfoWindowsOn(getMapView());
        }
    }

    /**
     * Performs the same lookups and binding as InfoWindow, for a view that is not a marker info
     * window; each binder holds its own view references, so one binder serves one view.
     */
    public static class InfoWindowBinder{
        private final View container;
        private final ImageView profileImageView;
        private final TextView nameView;
        private final TextView lastMessageView;
        public InfoWindowBinder(View itemView){
            this.container = itemView;
            this.profileImageView = itemView.findViewById(R.id.iv_profile_pic);
            this.nameView = itemView.findViewById(R.id.tv_display_name);
            this.lastMessageView = itemView.findViewById(R.id.tv_last_message);
        }
        public void bind(RescueVehicle rescueVehicle) {
            byte[] picture = rescueVehicle.getPicture();
            if (picture != null) {
                this.profileImageView.setImageBitmap(
                        BitmapFactory.decodeByteArray(picture, 0, picture.length)
                );
            } else {
                this.profileImageView.setImageResource(R.drawable.ic_local_shipping_24px);
            }

            this.nameView.setText(rescueVehicle.getName());
        }

        public void bind(TrackingNode node) {
            this.lastMessageView.setText(
                    Formatters.format(node.getGeoLocation().getTimestamp(), "dd.MM HH:mm"));
        }
        public void bind(Location location) {
            this.lastMessageView.setText(
                    Formatters.format(location.getLastmodified(), "dd.MM HH:mm"));
        }
    }

}
