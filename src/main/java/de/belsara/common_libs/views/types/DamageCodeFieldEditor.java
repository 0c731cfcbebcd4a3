/*
 * An editor row for a code string. The code is shown as text and is changed by a caller, not typed
 * in the row. A click on the edit button or on the row itself calls showDialog. When a
 * DamageCodeRequestListener is set and the row is editable, showDialog asks the listener for a new
 * code and passes the view's tag. The caller is expected to supply the result through setValue.
 * The label and icons are combined as in the other field editors, and setValid colors the label
 * red for an explicit false.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

public class DamageCodeFieldEditor extends LinearLayout implements ValueGetterSetter<String>, Labeled {

    private TextView valueView;
    private TextView labelView;
    private String label = "";
    private ValueListener<String> valueListener;
    private DamageCodeRequestListener damageCodeRequestListener;
    private ImageButton editButton;
    private String[] icons;
    /**
     * Starts true. It only controls whether clicks reach the request listener; the button stays
     * enabled and visible.
     */
    private boolean editable = true;

    /**
     * Implemented by the host to handle a code request. It receives the view's tag as the code
     * argument.
     */
    public interface DamageCodeRequestListener {
        void onDamageCodeRequest(String code);
    }

    public DamageCodeFieldEditor(Context context) {
        this(context, null);
    }

    public DamageCodeFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the edit button and the whole row share one click handler, so a tap anywhere on the row
     * triggers a request.
     */
    public DamageCodeFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.damage_code_field_editor, this, true);
        valueView = findViewById(R.id.value);
        labelView = findViewById(R.id.label);
        editButton = findViewById(R.id.edit_btn);
        OnClickListener onClick = (view) -> {
            showDialog();
        };
        editButton.setOnClickListener(onClick);
        this.setOnClickListener(onClick);
        labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    }

    /**
     * Null is shown as empty text, so getValue then returns "" and not null.
     */
    @Override
    public void setValue(String value) {
        if (value == null) {
            valueView.setText("");
        } else {
            valueView.setText(value);
        }
    }

    /**
     * Reads the shown text, which is always non-null.
     */
    @Override
    public String getValue() {
        return valueView.getText().toString();
    }

    @Override
    public void setValueListener(ValueListener<String> valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Only an explicit false turns the label red; null or true restore the theme's control color.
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

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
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

    private void updateLabel() {
        UI.setIconLabel(labelView, icons, label);
    }

    /**
     * Does nothing unless a listener is set and the row is editable. The tag is cast to String: a
     * tag of another type throws ClassCastException, and a missing tag passes null.
     */
    private void showDialog() {
        if (damageCodeRequestListener != null && editable) {
            damageCodeRequestListener.onDamageCodeRequest((String) this.getTag());
        }
    }

    /**
     * Null turns off requests; clicks are then ignored.
     */
    public void setDamageCodeRequestListener(DamageCodeRequestListener damageCodeRequestListener) {
        this.damageCodeRequestListener = damageCodeRequestListener;
    }
}
