/*
 * A labeled checkbox that edits a Boolean field through ValueGetterSetter and Labeled. Its
 * constructors chain to the four-argument one. That constructor inflates the layout, loads a font
 * from the assets for the label, and forwards each checked-state change to the registered
 * ValueListener. The label text and icons are stored apart and combined by UI.setIconLabel
 * whenever either one changes. setValid colors the label red for an explicit false and uses the
 * theme's control color otherwise.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

public class CheckboxFieldEditor extends LinearLayout implements ValueGetterSetter<Boolean>, Labeled {

    private static final String TAG = "CheckboxFieldEditor";

    private TextView labelView;
    private String label = "";
    /**
     * May be null; changes are then simply not reported.
     */
    private ValueListener<Boolean> valueListener;

    private CheckBox checkBox;
    private String[] icons;

    public CheckboxFieldEditor(Context context) {
        this(context, null);
    }

    public CheckboxFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckboxFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The typeface comes from a font file in the app assets. UI.setIconLabel later writes the
     * icons and the label into this view.
     */
    public CheckboxFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.checkbox_field_editor, this, true);
        checkBox = root.findViewById(R.id.checkbox);
        // Fires for user taps and for setValue when the state actually changes. It passes this
        // editor and the new state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (valueListener != null) {
                valueListener.onValueChange(this, isChecked);
            }
        });
        labelView = root.findViewById(R.id.label);
        labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    }


    /**
     * Null maps to unchecked, so a later getValue returns false rather than null.
     */
    @Override
    public void setValue(Boolean value) {
        if (value == null) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(value);
        }
    }

    /**
     * Never returns null, since a checkbox is always either checked or not.
     */
    @Override
    public Boolean getValue() {
        return checkBox.isChecked();
    }


    /**
     * Only Boolean.FALSE turns the label red; null and true both restore the theme's
     * colorControlNormal.
     */
    @Override
    public void setValid(Boolean valid) {
        if (valid != null && !valid) {
            labelView.setTextColor(getResources().getColor(R.color.red));
        } else {
            labelView.setTextColor(UI.getAttributeColor(getContext(), R.attr.colorControlNormal));
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    /**
     * Disabling the checkbox blocks user taps; setValue can still change it.
     */
    @Override
    public void setEditable(boolean editable) {
        checkBox.setEnabled(editable);
    }

    @Override
    public void setValueListener(ValueListener<Boolean> valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    @Override
    public void setIcon(String[] icon) {
        this.icons = icon;
        updateLabel();
    }

    /**
     * Called after both setLabel and setIcon. Before setIcon, icons is null; before setLabel,
     * label is the empty string.
     */
    private void updateLabel() {
        UI.setIconLabel(labelView, icons, label);
    }
}
