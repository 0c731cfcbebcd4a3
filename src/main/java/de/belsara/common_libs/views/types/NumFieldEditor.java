/*
 * A Material input layout wrapping one single-line edit text for a number. The number class
 * (Float, Integer or Double) sets both the keyboard's input type and how the text is parsed. It
 * comes from the numberClass styled attribute as a class name, or defaults to Float. Each edit
 * parses the whole text and reports the number, or null, to the ValueListener, while setValue
 * writes text without that report. Label and icons are merged into the layout's hint, and setValid
 * shows or clears an error.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.util.UI;

public class NumFieldEditor extends TextInputLayout implements ValueGetterSetter<Number>, Labeled {

    private static final String TAG = "NumFieldEditor";
    /**
     * Only Float, Integer and Double are parsed; with any other class getValue returns null.
     */
    private Class numberClass;
    private TextInputEditText editText;
    private ValueListener<Number> valueListener;
    private String label = "";

    private String[] icons;
    /**
     * After each edit the full text is parsed again and passed to the listener, even when it is
     * empty or unparsable.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (valueListener != null) valueListener.onValueChange(NumFieldEditor.this, getValue());
        }
    };

    public NumFieldEditor(Context context) {
        // The cast selects the AttributeSet overload; a bare null would be ambiguous with the
        // constructor taking a Class.
        this(context, (AttributeSet) null);
    }

    public NumFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.editText = new TextInputEditText(getContext());
        this.editText.setSingleLine();
        if (attrs != null) {
            // Read inside try so that recycle runs in finally even when the class lookup fails.
            TypedArray values = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NumFieldEditor, 0, 0);
            try {
                String numberClassName = values.getString(R.styleable.NumFieldEditor_numberClass);
                if (!StringUtil.isBlank(numberClassName)) {
                    // Class.forName needs a fully qualified name such as "java.lang.Integer"; an
                    // unknown name is logged and the Float default below applies.
                    this.numberClass = Class.forName(numberClassName);
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "ClassNotFoundException", e);
            } finally {
                values.recycle();
            }
        }
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));

        if (this.numberClass == null) {
            this.numberClass = Float.class;
        }
        // Applies the input type that matches the chosen class before the edit text is added.
        setNumberClass(this.numberClass);
        addView(this.editText);
        this.editText.addTextChangedListener(textWatcher);

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    }

    @Deprecated
    public NumFieldEditor(Context context, Class numberClass) {
        this(context);
        setNumberClass(numberClass);
    }

    @Override
    public void setValue(Number value) {
        // The watcher is removed while the text is set, so values set in code are not reported to
        // the listener; null becomes empty text.
        this.editText.removeTextChangedListener(textWatcher);
        if (value == null) {
            this.editText.setText("");
        } else {
            this.editText.setText(String.valueOf(value));
        }
        this.editText.addTextChangedListener(textWatcher);
    }

    /**
     * Empty or unparsable text gives null: "" gives null for every class, "1.5" gives 1.5f for
     * Float but null for Integer.
     */
    @Override
    public Number getValue() {
        String text = editText.getText().toString();
        try {
            if (numberClass == Float.class) {
                return Float.valueOf(text);
            }
            if (numberClass == Integer.class) {
                return Integer.valueOf(text);
            }
            if (numberClass == Double.class) {
                return Double.valueOf(text);
            }
        } catch (NumberFormatException e) {
            //Do nothing
        }
        return null;
    }

    @Override
    public void setValueListener(ValueListener<Number> valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void setValid(Boolean valid) {
        // An explicit false shows the error; null or true clear the text and turn the error
        // display off.
        if (valid != null && !valid) {
            setError("Pflichtfeld");
            setErrorEnabled(true);
        } else {
            setError("");
            setErrorEnabled(false);
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
        editText.setEnabled(editable);
    }

    /**
     * Float and Double allow a decimal point and Integer allows digits only; any other class
     * leaves the input type as it was.
     */
    public void setNumberClass(Class numberClass) {
        this.numberClass = numberClass;
        if (numberClass == Float.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (numberClass == Integer.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (numberClass == Double.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    @Override
    public void setIcon(String[] text) {
        this.icons = text;
        updateLabel();
    }

    private void updateLabel() {
        // Both setLabel and setIcon rebuild the hint from the current icons and label together.
        setHint(UI.getIconLabelString(icons, label));
    }

    /**
     * Passes the options to the inner edit text, which is the view the keyboard serves.
     */
    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }
}
