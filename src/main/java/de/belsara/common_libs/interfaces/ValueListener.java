/*
 * Listener told of a value change together with the Android View it came from.
 */
package de.belsara.common_libs.interfaces;

import android.view.View;

public interface ValueListener<T> {
    void onValueChange(View view, T value);
}
