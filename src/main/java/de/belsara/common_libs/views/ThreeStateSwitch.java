/*
 * Keeps one State in a field and shows it through show(), which sets the text and background
 * colour for that state. A tap moves to the next state with next() and then tells the listener.
 * changeState only stores the state and redraws it. setEnabled dims the view to half opacity while
 * it is disabled.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Switch for a yes/no answer that may also be left open: a tap goes from open to yes, to no and
 * back to open. Open is grey with "?", yes green with "Ja", no red with "Nein".
 */
public class ThreeStateSwitch extends AppCompatTextView {

    public enum State {
        STATE_NORMAL,
        STATE_TRUE,
        STATE_FALSE
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    private State state = State.STATE_NORMAL;
    private OnChangeListener onChangeListener;

    public ThreeStateSwitch(Context context) {
        this(context, null);
    }

    public ThreeStateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The 64 dp and 8 dp values are turned into pixels using the display density. At density
        // 2, for example, the minimum width is 128 px and each padding side is 16 px.
        setMinWidth(Math.round(64 * getResources().getDisplayMetrics().density));
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> {
            // The listener runs after changeState, so calling getState() inside onChange already
            // returns the new state.
            changeState(next(state));
            if (onChangeListener != null) {
                onChangeListener.onChange(state);
            }
        });
        // The state field starts as STATE_NORMAL, but nothing is drawn until show() runs, so it is
        // called here once.
        show();
    }

    /**
     * Sets the state without telling the listener; only taps do.
     */
    public void changeState(State state) {
        this.state = state;
        show();
    }

    public State getState() {
        return state;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private static State next(State state) {
        switch (state) {
            case STATE_NORMAL:
                return State.STATE_TRUE;
            case STATE_TRUE:
                return State.STATE_FALSE;
            // The default case covers STATE_FALSE and wraps back to STATE_NORMAL. A null state
            // throws NullPointerException at the switch.
            default:
                return State.STATE_NORMAL;
        }
    }

    private void show() {
        switch (state) {
            case STATE_TRUE:
                setText("Ja");
                setBackgroundColor(0xFF2E7D32);
                break;
            case STATE_FALSE:
                setText("Nein");
                setBackgroundColor(0xFFC62828);
                break;
            default:
                setText("?");
                setBackgroundColor(0xFF9E9E9E);
                break;
        }
        // White text is set again on every state change, whatever text colour the attributes gave.
        setTextColor(Color.WHITE);
    }
}
