/*
 * Shows a Boolean value as text in a ValueView. In EDIT mode it creates a styled EditText; other
 * modes use the view from the superclass. setValue stores the Boolean and writes "Ja", "Nein" or
 * empty text for null. getValue returns the stored Boolean, not the text on screen.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;

public class BoolValueView extends ValueView {
    private static final String TAG = "TextValueView";
    private Boolean value;

    public BoolValueView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Only EDIT mode builds its own view. It is styled with the TextAppearance_Value style.
     */
    @Override
    protected View createValueViewInternal() {
        EditText editText;
        switch (mode) {
            case EDIT:
                editText = new EditText(getContext());
                editText.setTextAppearance(getContext(), R.style.TextAppearance_Value);
                return editText;
        }
        return super.createValueViewInternal();
    }

    /**
     * A value that is not a Boolean fails the cast with a ClassCastException. A null value gives
     * empty text.
     */
    @Override
    public void setValue(Object val) {
        Boolean b = (Boolean) val;
        value = b;
        String text = val == null ? "" : b ? "Ja" : "Nein";
        switch (mode) {
            case EDIT:
                ((EditText) valueView).setText(text);
                break;
            case DISPLAY:
                ((TextView) valueView).setText(text);
                break;
        }
    }

    /**
     * Both branches return the field set by setValue, so typed edits do not change the result.
     */
    @Override
    public Object getValue() {
        if (mode.equals(Mode.EDIT)) {
            ((EditText) valueView).getText().toString();
            return value;
        }
        return value;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setValueListener(ValueListener valueListener) {
    }
}
