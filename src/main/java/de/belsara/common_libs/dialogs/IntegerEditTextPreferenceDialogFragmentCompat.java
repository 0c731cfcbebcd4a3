package de.belsara.common_libs.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;

/**
 * An EditTextPreference dialog that applies a caller-chosen input type to its edit field.
 */
public class IntegerEditTextPreferenceDialogFragmentCompat extends EditTextPreferenceDialogFragmentCompat {
    protected static final String ARG_INPUT_TYPE = "inputType";
    private EditText mEditText;
    private int mInputType;

    /**
     * Returns an instance of {@link IntegerEditTextPreferenceDialogFragmentCompat}
     * with key set to preferenceKey param, so this fragment will interact with
     * the correct {@link androidx.preference.EditTextPreference}
     *
     * @param preferenceKey {@link androidx.preference.EditTextPreference} key
     * @return IntegerEditTextPreferenceDialogFragmentCompat instance
     */
    public static IntegerEditTextPreferenceDialogFragmentCompat newInstance(String preferenceKey, int inputType) {
        final IntegerEditTextPreferenceDialogFragmentCompat fragment = new IntegerEditTextPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(2);
        // ARG_KEY is the key the parent class reads to find its preference.
        b.putString(ARG_KEY, preferenceKey); // from PreferenceDialogFragmentCompat
        b.putInt(ARG_INPUT_TYPE, inputType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // getInt returns 0 when no input type was passed.
        mInputType = args.getInt(ARG_INPUT_TYPE);
    }

    @Override
    protected void onBindDialogView(View view) {
        mEditText = view.findViewById(android.R.id.edit);
        mEditText.setInputType(mInputType);
        // The input type is applied before the parent binds the view, so the parent fills in its
        // text after the type is already set.
        super.onBindDialogView(view);
    }
}
