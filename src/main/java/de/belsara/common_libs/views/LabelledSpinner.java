/*
 * Stacks a TextView label over a Spinner in a vertical LinearLayout and turns the Spinner's
 * selection callbacks into OnItemChosenListener calls that also pass this view. Both child views
 * are made once in the constructor, so setItemsArray, setSelection and getSpinner all act on that
 * same spinner. A selection goes from the Spinner to onItemSelected or onNothingSelected, and from
 * there to whichever listener was set last.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner with a label above it, built in code; subclasses fill the items and listen for the
 * chosen one.
 */
public class LabelledSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {

    /**
     * Told about the chosen item; labelledSpinner is this view.
     */
    public interface OnItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    private final TextView labelView;
    private final Spinner spinner;
    private OnItemChosenListener onItemChosenListener;

    public LabelledSpinner(Context context) {
        this(context, null);
    }

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The vertical orientation, together with the order of the two addView calls below, puts
        // the label above the spinner.
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        spinner = new Spinner(context);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This view is the spinner's only selection listener. Calling
        // getSpinner().setOnItemSelectedListener would replace it, and the OnItemChosenListener
        // would then stop hearing about selections.
        spinner.setOnItemSelectedListener(this);
    }

    public void setLabelText(CharSequence label) {
        labelView.setText(label);
    }

    public void setItemsArray(List<CharSequence> items) {
        // Each call builds a new adapter, so the new items fully replace the earlier ones.
        // simple_spinner_item draws the closed value, and simple_spinner_dropdown_item draws each
        // row of the open list.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setOnItemChosenListener(OnItemChosenListener listener) {
        this.onItemChosenListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // If no listener is set, the selection event is dropped.
        if (onItemChosenListener != null) {
            onItemChosenListener.onItemChosen(this, parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (onItemChosenListener != null) {
            onItemChosenListener.onNothingChosen(this, parent);
        }
    }
}
