/*
 * Sets a text view from any object and hides the view when there is no value.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

public class BaseBinder {
    /**
     * A null value gives empty text and GONE, and any other value shows its toString() and makes
     * the view VISIBLE, e.g. 42 becomes "42". A null view is skipped.
     */
    protected void setValue(TextView view, Object value) {
        String valueString = "";
        int visibility = View.GONE;

        if(value != null) {
            valueString = value.toString();
            visibility = View.VISIBLE;
        }

        if(view == null)
            return;

        view.setVisibility(visibility);
        view.setText(valueString);
    }
}
