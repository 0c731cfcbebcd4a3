/*
 * Stores a string list as tab-joined text, so an element containing a tab splits apart on reading.
 */
package de.belsara.common_libs.converter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListConverter {

    public List<String> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList so the result is mutable; "a\tb" gives [a, b].
        return new ArrayList<>(Arrays.asList(TextUtils.split(_value, "\t")));
    }

    public String toDb(List<String> _object) {
        if (_object == null) {
            return "";
        }
        return TextUtils.join("\t", _object);
    }
}
