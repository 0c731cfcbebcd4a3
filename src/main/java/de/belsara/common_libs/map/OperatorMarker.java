/*
 * Map marker for an operator user. Its icon is a rendered view showing the operator's name,
 * picture and a work-status icon tinted by online state, and its info window shows fuller status
 * text. setOperator stores the operator, fills the info window through its binder and re-renders
 * the icon. bind(TrackingNode) only updates the info window's last-message time. Rendering happens
 * inside ViewMarker's constructor and on each refreshView, with updateView filling and measuring
 * the view first.
 */
package de.belsara.common_libs.map;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.util.Formatters;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

public class OperatorMarker extends ViewMarker {

    /**
     * Stays null until setOperator is called; until then the marker view is left unfilled.
     */
    private OperatorUser operator;
    /**
     * These view fields must stay without initializers: createView assigns them while the
     * ViewMarker constructor runs, and a field initializer would run afterwards and reset them to
     * null.
     */
    private ImageView imageView;
    private TextView nameView;
    private ImageView workView;

    public OperatorMarker(MapView mapView) {
        super(mapView);
        // Installed after super returns, so the constructor's first render has no info window to
        // touch.
        setInfoWindow(new OperatorMarkerInfoWindow(mapView));
    }

    @Override
    protected View createView() {
        // Inflated without a parent; ViewMarker adds it to its container and draws it into the
        // icon bitmap.
        View view = getLayoutInflater().inflate(R.layout.marker_operator, null, false);
        this.imageView = view.findViewById(R.id.image);
        this.nameView = view.findViewById(R.id.name);
        this.workView = view.findViewById(R.id.work_status);
        return view;
    }

    @Override
    protected void refreshView() {
        // Content and measurement come first, because the base refreshView sizes the bitmap from
        // the measured view.
        updateView();
        super.refreshView();
    }

    private void updateView() {
        // The null check matters because ViewMarker's constructor renders before any operator has
        // been set.
        if(operator != null){
            nameView.setText(operator.getUser().getDisplayName());
            imageView.setImageDrawable(operator.getPictureAsDrawable(context));

            // Green when the user is online, red otherwise; this colour becomes the status icon's
            // tint below.
            int colorStatus = operator.getUser().isOnline() ? Color.GREEN : Color.RED;
            // The default icon is kept for a null status and for any code other than WB, WP and
            // WS, such as WO.
            int id = R.drawable.ic_work_12px;
            String statusId = operator.getStatusId();
            if (statusId != null) {
                switch (statusId){
                    case "WB":
                        id = R.drawable.ic_alarm_24px;
                        break;
                    case "WP":
                        id = R.drawable.ic_free_breakfast_24px;
                        break;
                    case "WS":
                        id = R.drawable.ic_class_24px;
                        break;
                }
            }
            workView.setImageResource(id);
            workView.setImageTintList(ColorStateList.valueOf(colorStatus));
        }

        // An UNSPECIFIED spec lets the view take its natural size; once this gives a positive
        // height, the base refreshView skips its own fallback measure.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getView().measure(measureSpec, measureSpec);
    }

    public OperatorUser getOperator() {
        return this.operator;
    }

    /**
     * operator must be non-null, because the binder reads its picture and user without checks. The
     * info window is filled before the icon is re-rendered.
     */
    public void setOperator(OperatorUser operator) {
        this.operator = operator;
        ((OperatorMarkerInfoWindow) getInfoWindow()).binder.bind(operator);
        refreshView();
    }

    /**
     * Changes only the info window's last-message time; the marker icon is not re-rendered.
     */
    public void bind(TrackingNode node){
        ((OperatorMarkerInfoWindow) getInfoWindow()).bind(node);
    }



    /**
     * Info window whose content is written over the inflated layout by an OperatorInfoWindowBinder
     * rather than by MarkerInfoWindow's title and snippet fields.
     */
    public static class OperatorMarkerInfoWindow extends MarkerInfoWindow {

        /**
         * mView is set by the superclass constructor, which Java runs before this initializer, so
         * the binder finds the layout's views.
         */
        private final OperatorInfoWindowBinder binder = new OperatorInfoWindowBinder(mView);

        public OperatorMarkerInfoWindow(MapView mapView) {
            super(R.layout.operator_marker_info_window, mapView);
        }

        public void bind(OperatorUser operator) {
            binder.bind(operator);
        }

        public void bind(TrackingNode node) {
            binder.bind(node);
        }

        /**
         * Overridden without calling super: other open info windows on the map are closed, and
         * MarkerInfoWindow's default title and snippet filling is skipped.
         */
        @Override
        public void onOpen(Object item) {
            closeAllInfoWindowsOn(getMapView());
        }
    }

    /**
     * Fills any view that holds the operator info layout's ids; the view lookups are done once in
     * the constructor and reused on each bind.
     */
    public static class OperatorInfoWindowBinder {
        private final View container;
        private final ImageView profileImageView;
        private final TextView nameView;
        private final ImageView onlineImageView;
        private final TextView workStatusView;
        private final TextView lastMessageView;
        public OperatorInfoWindowBinder(View itemView){
            this.container = itemView;
            this.profileImageView = itemView.findViewById(R.id.iv_profile_pic);
            this.nameView = itemView.findViewById(R.id.tv_display_name);
            this.onlineImageView = itemView.findViewById(R.id.iv_online);
            this.workStatusView = itemView.findViewById(R.id.tv_work_status);
            this.lastMessageView = itemView.findViewById(R.id.tv_last_message);
        }

        public void bind(OperatorUser operatorUser) {
            // A stored picture is decoded into a bitmap; without one, a person icon is shown. An
            // undecodable array gives a null bitmap, which clears the image.
            byte[] picture = operatorUser.getPicture();
            if (picture != null) {
                this.profileImageView.setImageBitmap(
                        BitmapFactory.decodeByteArray(picture, 0, picture.length)
                );
            } else {
                this.profileImageView.setImageResource(R.drawable.ic_person_24px);
            }
            this.nameView.setText(operatorUser.getUser().getDisplayName());

            boolean online = operatorUser.getUser().isOnline();
            if (online) {
                this.onlineImageView.setImageTintList(ColorStateList.valueOf(Color.GREEN));
            } else {
                this.onlineImageView.setImageTintList(ColorStateList.valueOf(Color.RED));
            }
            // Get Status
            Resources resource = container.getResources();
            // The text is built as the status label, then " - ", then the order or tour part. For
            // example, status WP with no order but a tour gives the OPERATOR_PAUSE string, " - ",
            // then the operator_drives_tour string.
            String text = "";

            // A null status and any unrecognised code both show the unknown string.
            if(operatorUser.getStatusId() == null){
                text += resource.getString(R.string.unknown);
            }else{
                switch(operatorUser.getStatusId()){
                    case "WO":
                        text += resource.getString(R.string.OPERATOR_WORK);
                        break;
                    case "WS":
                        text += resource.getString(R.string.OPERATOR_SPECIAL_JOB);
                        break;
                    case "WB":
                        text += resource.getString(R.string.OPERATOR_READINESS);
                        break;
                    case "WP":
                        text += resource.getString(R.string.OPERATOR_PAUSE);
                        break;
                    default:
                        text += resource.getString(R.string.unknown);
                }
            }
            // An order id takes precedence over a tour id; the no-order-or-tour string follows
            // only when both are null.
            if(operatorUser.getCurrentOrderId() != null){
                text += " - " + resource.getString(R.string.operator_drives_order);
            }else if(operatorUser.getCurrentTourId() != null) {
                text += " - " + resource.getString(R.string.operator_drives_tour);
            }else{
                text += " - " + resource.getString(R.string.operator_no_order_tour);
            }

            this.workStatusView.setText(text);
        }

        /**
         * Shows the node's geolocation timestamp formatted with the pattern dd.MM HH:mm; the node
         * and its geolocation must be non-null.
         */
        public void bind(TrackingNode node) {
            this.lastMessageView.setText(
                    Formatters.format(node.getGeoLocation().getTimestamp(), "dd.MM HH:mm"));
        }

        /**
         * Same display as for a tracking node, but taken from the location's last-modified time.
         */
        public void bind(Location location) {
            this.lastMessageView.setText(
                    Formatters.format(location.getLastmodified(), "dd.MM HH:mm"));
        }
    }
}
