package de.belsara.common_libs.views.types;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.OnChangeListener;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.libs.R;

/**
 * Container View welche einige Standardfunktionen der Wert-Views implementiert.
 * Z.B. setListener, setValid usw.
 *
 */
public abstract class ValueView extends FrameLayout implements ValueGetterSetter {

    private static final String TAG = ValueView.class.getSimpleName();

    // Mode
    public static enum Mode{
        EDIT,
        DISPLAY
    }

    // Listener Objekt für Änderungsbenachrichtigungen
    private OnChangeListener listener;
    // View Tag
    protected String viewTag;
    protected Mode mode = Mode.DISPLAY;
    // View zum Darstellen des Wertes
    protected View valueView;
    // Forwards every edit of a subclass's edit text to the change listener. It is a field of this
    // class because the constructors build the value view before subclass fields are initialised.
    protected final TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyChange();
        }
    };

    public ValueView(Context context)
    {
        super(context);
        // Called from the constructor, so subclass fields are not yet initialised when
        // createValueViewInternal runs.
        addView(createValueView());
    }

    public ValueView(Context context, Mode viewMode)
    {
        super(context);
        mode = viewMode;
        addView(createValueView());
    };

    public ValueView(Context context, Mode viewMode, String tag)
    {
        super(context);
        mode = viewMode;
        viewTag = tag;
        setTag(tag);
        addView(createValueView());
    };

    protected View createValueViewInternal()
    {
        if (mode == Mode.DISPLAY)
        {
            TextView valueLabel = new TextView(getContext());
            valueLabel.setTextAppearance(getContext(), R.style.TextAppearance_Value);
            return valueLabel;
        }
        else {
            // The base class supports display only; edit mode must be provided by a subclass.
            Log.e(TAG, "ValueView in EditMode not defined");
            return null;
        }
    }

    /**
     * Final so every subclass view gets full-size params; a null from createValueViewInternal
     * throws here.
     */
    public final View createValueView()
    {
        valueView = createValueViewInternal();
        valueView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return valueView;
    }

    public void setMode(ValueView.Mode viewMode)
    {
        if (mode != viewMode) {
            // The value is read in the old mode before the view is replaced, then written into the
            // new one so it survives the switch.
            Object value = getValue();
            mode = viewMode;
            removeView(valueView);
            addView(createValueView());
            setValue(value);
        }
    }

    public Mode getMode()
    {
        return mode;
    }



    /**
     * Setzt den Listener für Änderungsbenachrichtigungen.
     *
     * @param listener Der Listener
     */
    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Entfernt den Listener für Änderungsbenachrichtigungen.
     */
    public void removeListener() {
        this.listener = null;
    }

    /**
     * Inhalt des Feldes wurde geändert.
     */
    protected void notifyChange() {
        // Without a listener, changes are dropped silently.
        if (listener != null) {
            listener.onChange();
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setValid(Boolean valid) {

    }

}
