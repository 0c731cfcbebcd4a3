/*
 * Lets the user mark damage spots on a vehicle drawing; the background image follows the chosen
 * VehicleType. A press records the raw touch position, and a release that moved less than MAX_MOVE
 * pixels on both axes counts as a tap. A tap opens a dialog for a new round marker's size and
 * type, and the marker is added only when the dialog is accepted. Clicking an existing marker
 * reopens the dialog to edit or delete it, and getDamageAsBitmap renders the drawing with its
 * markers into a bitmap.
 */
package de.belsara.common_libs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.VehicleType;

import java.util.ArrayList;
import java.util.List;

public class PreDamageEditor extends RelativeLayout {
    /**
     * Half the marker's edge: markers are added 2 * 32 = 64 pixels square, and tap coordinates are
     * shifted by 32 so the marker centers on the touch point.
     */
    private static final int CIRCLE_RADIUS = 32;
    /**
     * Movement in pixels on each axis must stay strictly below this for a press and release to
     * count as a tap.
     */
    private static final int MAX_MOVE = 5;

    private VehicleType vehicleType = VehicleType.PKW;
    private ImageView backgroundImageView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell taps from
     * drags.
     */
    private Float startX;
    private Float startY;
    private Float dX;
    private Float dY;

    public PreDamageEditor(Context context) {
        super(context);
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.dX = 0.0f;
        this.dY = 0.0f;
        init();
    }

    public PreDamageEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.dX = 0.0f;
        this.dY = 0.0f;
        init();
    }

    public PreDamageEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.dX = 0.0f;
        this.dY = 0.0f;
        init();
    }

    public PreDamageEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.dX = 0.0f;
        this.dY = 0.0f;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.pre_damage_image_view, this, true);

        this.backgroundImageView = findViewById(R.id.background_image);

        updateBackround();
    }

    private void updateBackround() {
        // Each VehicleType supplies the resource id of its drawing.
        this.backgroundImageView.setImageResource(vehicleType.getImageResId());
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType aType) {
        // Swaps the background at once; markers already added stay where they are.
        this.vehicleType = aType;
        this.updateBackround();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dX = event.getRawX();
                this.dY = event.getRawY();

                this.startX = event.getRawX();
                this.startY = event.getRawY();

                // Returning true on ACTION_DOWN is needed to receive the ACTION_UP of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // Raw coordinates make the distance independent of where this view sits on screen.
                Float movedX = Math.abs(this.startX - event.getRawX());
                Float movedY = Math.abs(this.startY - event.getRawY());

                // For example, down at (100, 200) and up at (103, 198) moves 3 and 2, both under
                // 5, so it is a tap; the marker itself is placed with view-local coordinates.
                if (movedX < MAX_MOVE && movedY < MAX_MOVE) {
                    // click
                    showDamageDialog(event.getX() - CIRCLE_RADIUS, event.getY() - CIRCLE_RADIUS);
                    return true;
                }
        }

        // Drags and all other actions go to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * The new marker gets a fresh view id and a click listener that reopens the dialog for it; it
     * has no parent yet, which the dialog reads as a new marker.
     */
    private void showDamageDialog(Float x, Float y) {
        Damage damage = new Damage(this.getContext());
        damage.setX(x);
        damage.setY(y);
        damage.setId(View.generateViewId());
        damage.setOnClickListener(v -> {
            showDamageDialog((Damage) v);
        });
        showDamageDialog(damage);
    }

    /**
     * Collects the spinner's entries so a stored type string can be mapped back to its position;
     * the cast assumes the adapter holds Strings.
     */
    private List<String> retrieveAllItems(Spinner aSpinner) {
        SpinnerAdapter adapter = aSpinner.getAdapter();
        int count = adapter.getCount();
        List<String> list = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            list.add((String) adapter.getItem(i));
        }
        return list;
    }

    public Bitmap getDamageAsBitmap() {
        // Uses the current laid-out size; Bitmap.createBitmap throws IllegalArgumentException when
        // the width or height is zero, as it is before the first layout.
        int w = this.getWidth();
        int h = this.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(bmp);
        // draw renders this layout and its children, so the markers appear over the vehicle image.
        this.draw(cnv);
        return bmp;
    }

    private void showDamageDialog(Damage d) {
        // A marker without a parent has not been added yet; this decides the title, whether
        // accepting adds it and whether a delete button is offered.
        boolean toAdd = d.getParent() == null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(toAdd ? "Neuer Schaden" : "Schaden bearbeiten");

        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_damage, null, false);
        Spinner sizeSpinner = inflated.findViewById(R.id.damage_size);
        Spinner typeSpinner = inflated.findViewById(R.id.damage_type);
        // The size is used directly as the spinner position: 0, 1 or 2.
        sizeSpinner.setSelection(d.size);
        // The type is found by its text; indexOf gives -1 when the stored type is not among the
        // entries.
        typeSpinner.setSelection(retrieveAllItems(typeSpinner).indexOf(d.type));

        builder.setView(inflated);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> {
            // Values are copied from the spinners only on accept, so dismissing the dialog leaves
            // the marker unchanged.
            d.setDamageSize(sizeSpinner.getSelectedItemPosition());
            d.setDamageType((String) typeSpinner.getSelectedItem());
            if (toAdd) {
                // Added at 64 by 64 pixels, placed by the x and y set when it was created.
                addView(d, CIRCLE_RADIUS * 2, CIRCLE_RADIUS * 2);
            }
        });
        if (!toAdd) {
            builder.setNegativeButton(R.string.action_delete, (dialog, which) -> {
                removeView(d);
            });
        }
        builder.create().show();
    }

    /**
     * Marker button whose background shows the damage size and whose text shows the type; it
     * starts at size 1 with the type "Kratzer".
     */
    public class Damage extends AppCompatButton {
        int size = 1;
        String type = "Kratzer";

        public Damage(Context context) {
            super(context);
            init();
        }

        public Damage(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public Damage(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            this.setDamageSize(this.size);
            this.setDamageType(this.type);
        }


        /**
         * Sizes 0, 1 and 2 map to damage_hint_1, damage_hint_2 and damage_hint_3; for example size
         * 2 sets damage_hint_3.
         */
        public void setDamageSize(int aSize) {
            this.size = aSize;
            switch (size) {
                case 1:
                    this.setBackgroundResource(R.drawable.damage_hint_2);
                    break;
                case 2:
                    this.setBackgroundResource(R.drawable.damage_hint_3);
                    break;
                case 0:
                    this.setBackgroundResource(R.drawable.damage_hint_1);
                    break;
                default:
                    // unknown size: fall back to the default
                    this.size = 1;
                    this.setBackgroundResource(R.drawable.damage_hint_1);
            }
        }

        public void setDamageType(String aType) {
            this.type = aType;
            this.setText(aType);
        }
    }

}
