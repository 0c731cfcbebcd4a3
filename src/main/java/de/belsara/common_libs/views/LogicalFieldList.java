/*
 * Shows a set of keyed three-state remarks (true, false or unset) as a vertical row of icons. Each
 * icon's border color tells that remark's state. A tap on the list opens an editing dialog. The
 * remarks live in one insertion-ordered map that the compact adapter reads directly. A tap without
 * movement copies every remark into a fresh map and hands it to ListDialog, whose detailed rows
 * write toggle changes into those copies. Only the OK button merges the copies back by key and
 * reports the remarks to the OnChangeListener; cancel drops the copies.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogicalFieldList extends RecyclerView {

    private static final String TAG = "LogicalFieldList";

    /**
     * Largest movement in raw pixels, per axis, between finger down and finger up for the touch to
     * still count as a tap.
     */
    private static final float TOUCH_MARGIN = 1.0f;

    /**
     * Keyed by remark id, and insertion order is the display order; adding an existing key again
     * replaces its remark but keeps its old position.
     */
    private LinkedHashMap<String, LogicalRemark> map = new LinkedHashMap<>();

    /**
     * Raw screen x and y of the last ACTION_DOWN, compared against the ACTION_UP position.
     */
    private float lastTouchPos[] = { 0.0f, 0.0f };
    private OnChangeListener onChangeListener = null;
    private boolean editable = true;

    public LogicalFieldList(Context context) {
        this(context, null);
    }

    public LogicalFieldList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogicalFieldList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        setAdapter(new Adapter(map));

        // Returning false leaves every event to RecyclerView, so scrolling keeps working; the
        // dialog opens on the up event only while editable and only when the finger did not move.
        setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                lastTouchPos[0] = event.getRawX();
                lastTouchPos[1] = event.getRawY();
            }
            if (MotionEvent.ACTION_UP == event.getAction()  && isEditable() && !isTouchMove(event.getRawX(), event.getRawY())) {
                new ListDialog(cloneMap()).show();
            }

            return false;
        });
    }

    /**
     * A touch counts as a move only when both axes exceed the margin: down at (100, 200) and up at
     * (105, 200.5) moves 5 px in x but 0.5 px in y, so it is still treated as a tap.
     */
    private boolean isTouchMove(float x, float y) {
        return Math.abs(x - lastTouchPos[0]) > TOUCH_MARGIN && Math.abs(y - lastTouchPos[1]) > TOUCH_MARGIN;
    }

    public void addRemark(String key, @DrawableRes int iconRes, @StringRes int stringRes, Boolean value) {
        addRemark(key, iconRes, stringRes, value, true);
    }

    /**
     * With update false the list is not rebound, so several remarks can be added and one
     * notifyDataSetChanged call made at the end.
     */
    public void addRemark(String key, @DrawableRes int iconRes, @StringRes int stringRes, Boolean value, boolean update) {
        map.put(key, new LogicalRemark(key, iconRes, stringRes, value));
        if (update) getAdapter().notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds a new remark object for each entry, so the dialog's toggles change only these copies
     * and the live remarks stay as they are until OK is pressed.
     */
    private LinkedHashMap<String, LogicalRemark> cloneMap() {
        LinkedHashMap<String, LogicalRemark> map = new LinkedHashMap<>();
        for (Map.Entry<String, LogicalRemark> entry : this.map.entrySet()) {
            LogicalRemark remark =
                new LogicalRemark(entry.getKey(), entry.getValue().iconRes, entry.getValue().labelRes, entry.getValue().value);
            map.put(entry.getKey(), remark);
        }
        return map;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Rebinds every row; the adapter can still be null if this runs during construction, hence the
     * check.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        Adapter adapter = (Adapter) getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Serves both the compact icon row (isDialogList false) and the dialog's detailed rows (true);
     * the map it reads is either the live map or the dialog's copy.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private LinkedHashMap<String, LogicalRemark> map;
        private boolean isDialogList = false;

        public Adapter(LinkedHashMap<String, LogicalRemark> map) {
            this.map = map;
        }

        public Adapter(LinkedHashMap<String, LogicalRemark> map, boolean isDialogList) {
            this.isDialogList = isDialogList;
            this.map = map;
        }

        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Dialog rows come from the row layout; the compact row gets a bare 32x32 dp
            // ImageView, which ViewHolder recognises by its type.
            if (isDialogList) {
                View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_logical_remark, viewGroup, false);
                return new ViewHolder(itemView);
            }
            ImageView iconView = new ImageView(getContext());
            iconView.setLayoutParams(new ViewGroup.LayoutParams(UI.dpToPx(32), UI.dpToPx(32)));
            return new ViewHolder(iconView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            LogicalRemark logicalRemark = getItem(i);
            viewHolder.bind(logicalRemark);
        }

        @Override
        public int getItemCount() {
            return map.size();
        }

        /**
         * Walks the values in insertion order until it reaches the position, so each lookup costs
         * up to the map size; it returns null only for a position at or past the end.
         */
        private LogicalRemark getItem(int position) {
            int i = 0;
            for (LogicalRemark logicalRemark : map.values()) {
                if (i++ == position) {
                    return logicalRemark;
                }
            }
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private boolean isDetailed = false;
        TextView labelView;
        ImageView imageView;
        ThreeStateSwitch toggleButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // A bare ImageView means the compact icon row; any other view is the inflated dialog
            // row with image, label and toggle children.
            if (itemView instanceof ImageView) {
                imageView = (ImageView) itemView;
            }
            else {
                isDetailed = true;
                imageView = itemView.findViewById(R.id.image_view);
                labelView = itemView.findViewById(R.id.label_view);
                toggleButton = itemView.findViewById(R.id.toggle_button);
                // Read once when the row is created, so the toggle keeps the editable state that
                // held at that moment.
                if (!isEditable()) {
                    toggleButton.setEnabled(false);
                }
            }
        }

        public void bind(LogicalRemark remark) {
            if (isDetailed) {
                imageView.setImageResource(remark.iconRes);
                labelView.setText(remark.labelRes);
                // Maps null to the neutral switch state, true to STATE_TRUE and false to
                // STATE_FALSE.
                if (remark.value == null) {
                    toggleButton.changeState(ThreeStateSwitch.State.STATE_NORMAL);
                } else if (remark.value) {
                    toggleButton.changeState(ThreeStateSwitch.State.STATE_TRUE);
                } else {
                    toggleButton.changeState(ThreeStateSwitch.State.STATE_FALSE);
                }
                // Writes the chosen state straight into the bound remark object; in the dialog
                // that object is a copy made by cloneMap.
                toggleButton.setOnChangeListener(state -> {
                    switch (state) {
                        case STATE_NORMAL:
                            remark.value = null;
                            break;
                        case STATE_TRUE:
                            remark.value = true;
                            break;
                        case STATE_FALSE:
                            remark.value = false;
                            break;
                    }
                });
            }
            else {
                // Compact rows show the state only through the border color of the layered
                // drawable.
                imageView.setImageDrawable(remark.getDrawable(getContext()));
            }
        }
    }

    /**
     * One switchable remark; value null means unset, and the icons and labels are Android resource
     * ids.
     */
    public static class LogicalRemark {

        @DrawableRes
        public int iconRes;
        @StringRes
        public int labelRes;
        public String id;
        public Boolean value;

        public LogicalRemark(String id, @DrawableRes int iconRes, @StringRes int labelRes, Boolean value) {
            this.id = id;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.value = value;
        }

        /**
         * Stacks the icon under a border tinted yellow for null, green for true and red for false;
         * the icon takes the theme's colorControlNormal, and the 10 px inset on every side keeps
         * it inside the border.
         */
        public Drawable getDrawable(Context context) {
            Drawable border = context.getDrawable(R.drawable.border_medium);
            border.setTint((value == null) ? ContextCompat.getColor(context, R.color.yellow) : ContextCompat.getColor(context, value ? R.color.green : R.color.red));
            Drawable icon = context.getDrawable(iconRes);
            final TypedValue typedValue = new TypedValue();
            // With resolveRefs true the attribute resolves to a color resource id, which getColor
            // then turns into the tint value.
            context.getTheme().resolveAttribute(android.R.attr.colorControlNormal, typedValue, true);
            icon.setTint(ContextCompat.getColor(context, typedValue.resourceId));
            Drawable[] layers = new Drawable[2];
            layers[0] = icon;
            layers[1] = border;
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            layerDrawable.setLayerInset(0, 10, 10, 10, 10);

            return layerDrawable;
        }
    }

    /**
     * Modal editor working on a copied map; the live map changes only when OK is clicked.
     */
    public class ListDialog implements View.OnClickListener {

        private LinkedHashMap<String, LogicalRemark> map;
        private RecyclerView recyclerView;

        private AlertDialog dialog;

        public ListDialog(LinkedHashMap<String, LogicalRemark> map) {
            this.map = map;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setView(initDialogView());
            dialog = dialogBuilder.create();
        }

        private View initDialogView() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_logical_remarks, null);

            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new Adapter(map, true));
            // Converts 4 dp to pixels for the row spacing, e.g. a density of 2.0 gives 8 px.
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration((int) (4 * getResources().getDisplayMetrics().density)));

            view.findViewById(R.id.cancel_button).setOnClickListener(this);
            view.findViewById(R.id.ok_button).setOnClickListener(this);

            return view;
        }

        public void show() {
            dialog.show();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_button) {
                // The copy has the same keys as the live map, so putAll replaces each remark with
                // its edited copy and keeps the live order.
                LogicalFieldList.this.map.putAll(map);
                if (onChangeListener != null) {
                    onChangeListener.onChange(LogicalFieldList.this.map.values());
                }
            }
            // Closes the dialog for both buttons; after cancel the edited copies are simply
            // dropped.
            dialog.cancel();
        }
    }

    public interface OnChangeListener {
        void onChange(Collection<LogicalRemark> remarks);
    }
}
