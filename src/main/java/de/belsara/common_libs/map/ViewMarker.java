/*
 * Base for markers whose icon is a snapshot of an Android view. The constructor asks the subclass
 * for its view, wraps it in a container with a rounded-top, pointed-bottom shape, then renders it.
 * refreshView gives the view a surface-coloured background of that shape, lays it out and draws it
 * into a bitmap, which becomes the marker icon. Subclasses call refreshView again after changing
 * their content, and must cope with createView and refreshView running before their own
 * constructor body.
 */
package de.belsara.common_libs.map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.TriangleEdgeTreatment;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

public abstract class ViewMarker extends Marker {
    protected Context context;
    private LayoutInflater layoutInflater;
    private FrameLayout mContainer;
    private View mView;

    /**
     * Height in pixels of the triangular foot under the bubble; also the number of extra rows
     * added to the bitmap so the foot fits.
     */
    private static final int FOOT_SIZE = 20;

    private static final float TOP_CORNER_SIZE = 2.0f;

    public ViewMarker(MapView mapView) {
        super(mapView);

        this.context = mapView.getContext();
        this.layoutInflater = LayoutInflater.from(this.context);

        // These calls run subclass code before the subclass constructor body, so fields set there
        // and any state read in refreshView must cope with that.
        this.createViewInternal();
        this.refreshView();
    }

    private void createViewInternal() {
        this.mView = createView();
        this.mContainer =
                (FrameLayout) layoutInflater.inflate(R.layout.marker_view, null, false);

        MaterialShapeDrawable defaultBackground = new MaterialShapeDrawable(getShape());

        mContainer.addView(this.mView);
        mContainer.setBackground(defaultBackground);

        if (mContainer.getMeasuredHeight() <= 0)
            mContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View createView();

    protected View getView() {
        return this.mView;
    }

    /**
     * Builds a fresh background on each call, filled with the theme's colorSurface as resolved by
     * UI.getAttributeColor.
     */
    protected void refreshView() {
        View v = getView();
        MaterialShapeDrawable defaultBackground = new MaterialShapeDrawable(getShape());
        defaultBackground.setFillColor(ColorStateList.valueOf(UI.getAttributeColor(context, R.attr.colorSurface)));
        v.setBackground(defaultBackground);

        // Falls back to measuring only when nothing has been measured yet; subclasses normally
        // measure first.
        if(v.getMeasuredHeight() <= 0){
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                      ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The height gets FOOT_SIZE extra rows for the outward foot: a view measured at 120 x 40
        // gives a 120 x 60 bitmap.
        Bitmap bm = Bitmap.createBitmap(
                v.getMeasuredWidth(),
                v.getMeasuredHeight() + FOOT_SIZE,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);
        // Layout is needed before drawing so that children have positions; only the view's own
        // area is laid out, leaving the foot rows to the background shape.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(canvas);

        // The marker shows this snapshot, so later content changes appear only after another
        // refreshView.
        this.setIcon(new BitmapDrawable(context.getResources(), bm));
    }

    /**
     * Rounded top corners with a radius in pixels, and a bottom edge with an outward triangle of
     * FOOT_SIZE.
     */
    private ShapeAppearanceModel getShape() {
        ShapeAppearanceModel.Builder model =
                new ShapeAppearanceModel.Builder();
        model.setTopLeftCorner(CornerFamily.ROUNDED, TOP_CORNER_SIZE);
        model.setTopRightCorner(CornerFamily.ROUNDED, TOP_CORNER_SIZE);
        model.setBottomEdge(new TriangleEdgeTreatment(FOOT_SIZE, false));
        return model.build();
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Info window base whose onOpen closes other open info windows on the map and skips
     * MarkerInfoWindow's default title and snippet filling.
     */
    public static class ViewMarkerInfoWindow extends MarkerInfoWindow {

        public ViewMarkerInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }

        @Override
        public void onOpen(Object item) {
            closeAllInfoWindowsOn(getMapView());
        }
    }
}
