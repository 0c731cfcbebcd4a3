/*
 * Base for labeled field views: a LinearLayout holding a label TextView and a value view, typed by
 * the value it edits. Subclass constructors call init once their own fields are set. init inflates
 * the layout through initLayout, looks up both children by id, applies the label and sizes the
 * children for the current orientation. The edit flag, label and getter name come from the
 * FieldView styled attributes. setEditMode swaps in a fresh value view from the subclass, and each
 * field reports changes to a single OnChangeListener.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

/**
 * Abstract Basisklasse für Felder.
 * @param <E> Typ des zu speichernden Werts Bsp.: String, Integer, ...
 */
public abstract class FieldViewAbstract<E> extends LinearLayout {
    private static final String TAG = "FieldViewAbstract";

    /**
     * Label View
     */
    protected TextView labelView;

    /**
     * Value View
     */
    public View valueView;

    /**
     * Label
     */
    protected String label;

    /**
     * Edit-Modus
     */
    protected boolean editMode;

    /**
     * onChange-Listener
     */
    protected OnChangeListener onChangeListener;

    /**
     * Gettername
     */
    protected String getterName;

    /**
     * Constructor
     * @param context Context
     */
    public FieldViewAbstract(Context context) {
        // With no attributes there is nothing to check, so fields built in code are always
        // vertical.
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    public FieldViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read styleattributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0);
        try {
            label = a.getString(R.styleable.FieldView_label);
            editMode = a.getBoolean(R.styleable.FieldView_edit, false);
            // This class only stores getterName and hands it out through getGetterName.
            getterName = a.getString(R.styleable.FieldView_getter);
        } finally {
            a.recycle();
        }
        // LinearLayout defaults to horizontal, so a field stays horizontal only when its XML names
        // orientation explicitly. Otherwise it is switched to vertical.
        if (!isOrientationSet(attrs)) {
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Prüfen, ob ein orientation-Attribute gesetzt ist.
     * @param attrs AttributeSet
     * @return Orientation gesetzt?
     */
    protected boolean isOrientationSet(AttributeSet attrs) {
        if (attrs != null) {
            // In the layout editor preview the scan is skipped and false is returned, so previews
            // always render vertically, even when orientation is set.
            if (!isInEditMode()) {
                int nAttrCount = attrs.getAttributeCount();
                for (int i = 0; i < nAttrCount; i++) {
                    String attrName = attrs.getAttributeName(i);
                    // The name alone decides. The value is not read here, since the LinearLayout
                    // constructor has already applied it.
                    if (attrName.equals("orientation")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Initialisierungsmethoden
     */
    protected void init() {
        // The order matters: bindViews needs the inflated children, and setLabel needs labelView
        // bound before it can toggle visibility.
        initLayout();
        bindViews();
        setLabel(label);
        // A layout lacking either id keeps its children as inflated and skips the sizing below.
        if (valueView == null || labelView == null) {
            return;
        }
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)labelView.getLayoutParams();
        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams)valueView.getLayoutParams();

        int orientation = getOrientation();
        switch (orientation) {
            case VERTICAL: {
                // Vertical fields stack the label above the value, each only as large as its
                // content.
                labelParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                valueParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                labelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                valueParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            }

            case HORIZONTAL: {
                // Zero width with equal weights splits the row evenly. In a 400 px wide field, for
                // example, label and value get 200 px each before padding and margins.
                labelParams.width = 0;
                labelParams.weight = 1;
                valueParams.width = 0;
                valueParams.weight = 1;
                labelParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                valueParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                break;
            }
        }

        // Setting the params back makes the views request a new layout with the changed sizes.
        labelView.setLayoutParams(labelParams);
        valueView.setLayoutParams(valueParams);
    }

    /**
     * Layout laden.
     */
    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.fieldview_default, this, true);
    }

    /**
     * Views binden
     */
    protected void bindViews() {
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);
    }

    /**
     * Value View updaten.
     */
    void updateValueView() {
        // The old view is removed first so the field never holds two value views. The first call
        // after init removes the one found by bindViews.
        if (valueView != null) {
            removeView(valueView);
        }
        valueView = getValueView();
        // These fresh params drop the sizing init applied, so in a horizontal field the new view
        // no longer gets the weighted half-width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            // getLayoutParams returns the params this field got from its parent. It is null before
            // attachment, and the cast fails under a non-LinearLayout parent; in that case the
            // exception is logged and the default gravity kept.
            LinearLayout.LayoutParams oldParams = (LayoutParams) getLayoutParams();
            if (oldParams != null) {
                params.gravity = oldParams.gravity;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception in " + getClass().getSimpleName(), ex);
        }
        valueView.setLayoutParams(params);
        // addView appends, so the value view ends up after the label whatever its earlier
        // position.
        addView(valueView);
    }

    /**
     * Label holen.
     * @return Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Label setzen.
     * @param label Label
     */
    public void setLabel(String label) {
        this.label = label;
        if (labelView == null) {
            return;
        }
        // A null label hides the label view so it takes no space. Any non-null text, even an empty
        // one, shows it.
        if (label == null) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
        }
        labelView.setText(label);
    }

    public void showLabel(boolean enabled) {
        if (labelView == null) {
            return;
        }

        // Enabling has no effect while the label is null, so showLabel cannot reveal an unset
        // label.
        labelView.setVisibility((enabled && label != null) ? VISIBLE : GONE);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The value view is rebuilt on every call, even when the mode is unchanged. The new view
        // starts empty, so callers need setValue again to keep the shown value.
        updateValueView();
    }

    /** Wert ermitteln.
     * @return Wert
     */
    public abstract E getValue();

    /**
     * ValueView erzeugen.
     * @return ValueView
     */
    protected abstract View getValueView();

    /**
     * Wert setzen.
     * @param value Wert
     */
    public abstract void setValue(E value);

    /**
     * Listener setzen
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        // Each field holds one listener, and a new one replaces the previous.
        this.onChangeListener = onChangeListener;
    }

    public void removeOnChangeListener() {
        onChangeListener = null;
    }

    /**
     * OnChangeListener
     */
    public interface OnChangeListener {
        /**
         * onFieldChange
         */
        void onFieldChange(FieldViewAbstract field);
    }

    /**
     * Getter-Name zurückgeben.
     * @return Getter-Name
     */
    public String getGetterName() {
        return getterName;
    }
}
