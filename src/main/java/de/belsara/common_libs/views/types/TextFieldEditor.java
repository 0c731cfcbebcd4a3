/*
 * Text input field that owns one TextInputEditText, exposes its content as a String value and
 * reports user edits to a ValueListener. The constructor creates the edit text, adds it to this
 * layout and only then registers the text watcher, so each later change to the text goes through
 * afterTextChanged to the listener. setValue detaches that watcher around its own write, so values
 * set in code are not reported. The floating hint is rebuilt from the label and the icon array
 * whenever either changes, and setValid switches the error display on or off.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.util.UI;

public class TextFieldEditor extends TextInputLayout implements ValueGetterSetter<String>, Labeled {

    private static final String TAG = "TextFieldEditor";

    /**
     * Receives the new text after each user edit; while it is null, edits are simply not reported.
     */
    private ValueListener<String> valueListener;
    private String label = "";
    /**
     * Combined with label into the hint by updateLabel; stays null until setIcon is called.
     */
    private String icons[];
    /**
     * Only remembered here; the matching input filter is put on editText by setAllCaps.
     */
    private boolean allCaps = false;
    private TextInputEditText editText;
    private OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Cursor neu anzeigen lassen
            TextInputEditText editView = getEditText();
            // Switching the cursor off and on again once the edit text is attached makes it show
            // again.
            if (editView != null) {
                editView.setCursorVisible(false);
                editView.setCursorVisible(true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener is read on every change, so one set or replaced later takes effect at
            // once; the editor itself is passed as the source.
            if (valueListener != null) {
                valueListener.onValueChange(TextFieldEditor.this, s.toString());
            }
        }
    };

    public TextFieldEditor(Context context) {
        this(context, null);
    }

    public TextFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // editText must exist before the attach listener, the watcher and any later setAllCaps
        // call use it; addView makes this layout host it as its input field.
        editText = new TextInputEditText(getContext());
        editText.addOnAttachStateChangeListener(onAttachStateChangeListener);
        addView(editText);
        editText.addTextChangedListener(textWatcher);
        // Typeface.createFromAsset throws if the asset cannot be read, so construction fails
        // without this font file.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    }

    @Override
    public void setValue(String value) {
        // keine Änderungsbenachrichtigung senden
        editText.removeTextChangedListener(textWatcher);
        // A null value clears the field. Example: setValue("abc") shows abc, but onValueChange is
        // not called, because the watcher is only added back after the write.
        if (value == null)
            editText.setText("");
        else
            editText.setText(value);
        // Änderungsbenachrichtigungen wieder senden
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void setValueListener(ValueListener<String> valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void setValid(Boolean valid) {
        // invalid?
        if (valid != null && !valid) {
            // Fehlertext und -hinweis anzeigen
            setError("Pflichtfeld");
            setErrorEnabled(true);
        } else {
            // Fehlertext entfernen
            setError("");
            setErrorEnabled(false);
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setEditable(boolean edit) {
        // The four flags are set together, so with false the field can neither be focused, tapped
        // nor edited, and true restores all of them.
        editText.setFocusable(edit);
        editText.setFocusableInTouchMode(edit);
        editText.setClickable(edit);
        editText.setEnabled(edit);
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    @Override
    public void setIcon(String[] icons) {
        this.icons = icons;
        updateLabel();
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        // The flag is stored even when editText is still null.
        this.allCaps = allCaps;
        // TextView vorhanden?
        if (editText != null) {
            // Modus setzen
            if (allCaps)
                editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            else
                // keine Filter für das Textfeld setzen (da das Feld allCaps nicht erwünscht)
                editText.setFilters(new InputFilter[0]);
        }
    }

    private void updateLabel() {
        // The hint is rebuilt from both fields on every call, so setLabel and setIcon work in
        // either order; icons may still be null when only the label has been set.
        setHint(UI.getIconLabelString(icons, label));
    }

    @Override
    public TextInputEditText getEditText() {
        // Returns the edit text built in the constructor, which the attach listener also uses.
        return editText;
    }

    /**
     * Setzt die IME Optionen des integrierten Textfeldes.
     *
     * @param imeOptions Die IME Optionen. Siehe {@link android.view.inputmethod.EditorInfo
     *                   EditorInfo}
     */
    public void setImeOptions(int imeOptions) {
        this.editText.setImeOptions(imeOptions);
    }
}
