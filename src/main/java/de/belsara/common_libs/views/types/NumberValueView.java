/*
 * A ValueView for a number. In EDIT mode it is an EditText whose input type and parsing follow
 * numberClass; in DISPLAY mode it is the base view showing the number as text. setValue stores the
 * number and writes its string form. getValue parses the current text again in EDIT mode, and
 * otherwise returns the stored number. Without an explicit class, Double is used.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;

public class NumberValueView extends ValueView {

    Class numberClass;
    Number numberValue;


    public NumberValueView(Context context, Mode mode) {
        this(context, mode, Double.class);
    }

    /**
     * valueView can already exist when the base constructor returns, so the input type is applied
     * again now that numberClass is set.
     */
    public NumberValueView(Context context, Mode mode, Class numberClass) {
        super(context, mode);
        this.numberClass = numberClass;
        if (valueView instanceof EditText)
            ((EditText) valueView).setInputType(numberInputType());
    }

    /**
     * Float and Double allow a decimal point; Integer, Long and any other class get digits only.
     */
    private int numberInputType() {
        if (numberClass == Float.class || numberClass == Double.class)
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected View createValueViewInternal() {
        View view;
        switch (mode) {
            case DISPLAY:
                view = super.createValueViewInternal();
                break;
            case EDIT:
                EditText editText = new EditText(getContext());
                editText.setTextAppearance(getContext(), R.style.TextAppearance_Value);
                // The input type allows a decimal point only when numberClass is Float or Double.
                editText.setInputType(numberInputType());
                editText.addTextChangedListener(changeWatcher);
                view = editText;
                break;
            default:
                view = super.createValueViewInternal();
        }
        return view;
    }

    @Override
    public void setValue(Object value) {
        numberValue = (Number) value;
        // Null clears the text; otherwise String.valueOf is used, e.g. 2.5 shows "2.5" and Integer
        // 3 shows "3".
        if (numberValue == null)
            ((TextView) valueView).setText("");
        else
            ((TextView) valueView).setText(String.valueOf(value));

    }

    @Override
    public Object getValue() {
        if (mode.equals(Mode.EDIT)) {
            // Empty or unparsable text gives a null value.
            try {
                numberValue = parseNumber(((EditText) valueView).getText().toString());
            } catch (NumberFormatException e) {
                numberValue = null;
            }
        }
        return numberValue;
    }

    /**
     * Float, Integer, Double and Long throw NumberFormatException on bad text, which getValue
     * turns into null, e.g. "7" with Long gives 7L. Any other class returns Integer 0 whatever the
     * text.
     */
    private Number parseNumber(String input) {
        if (numberClass == Float.class) {
            return Float.valueOf(input);
        }
        if (numberClass == Integer.class) {
            return Integer.valueOf(input);
        }
        if (numberClass == Double.class) {
            return Double.valueOf(input);
        }
        if (numberClass == Long.class) {
            return Long.valueOf(input);
        }
        return 0;
    }

    /**
     * Both of these overrides have empty bodies in this class.
     */
    @Override
    public void setValueListener(ValueListener valueListener) {
    }

    @Override
    public void setEditable(boolean editable) {
    }
}
