/*
 * Shows one string chosen from a list: in edit mode as a Spinner whose adapter holds the list in
 * order, otherwise as plain text. Spinner position and list index match, so setValue looks up the
 * index and getValue reads back the entry at the selected position. The ignoreChangeEvent flag is
 * shared between setValue and the selection listener, so programmatic selections are not reported
 * to onChangeListener while user selections are.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

import java.util.List;

public class ListFieldView extends FieldViewAbstract<String> {

	private static final String TAG = "ListFieldView";
	private List<String> valueList;
	/**
	 * Set by setValue just before a programmatic selection. Cleared by the next selection or
	 * nothing-selected callback, so exactly one event is swallowed.
	 */
	private boolean ignoreChangeEvent = false;
	private boolean showEnumLabel = true;
	private TextView textView;

	public ListFieldView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		TypedArray a =
				ctx.getTheme()
				   .obtainStyledAttributes(attrs, R.styleable.EnumFieldView, 0, 0);
		try {
			// When the attribute is absent, the label stays shown (the default is true).
			showEnumLabel = a.getBoolean(R.styleable.EnumFieldView_showLabel, true);
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			// Recycling in finally returns the TypedArray even when reading the attribute throws.
			a.recycle();
		}
		init();
	}

	public ListFieldView(Context ctx, List<String> enumItems) {
		super(ctx);
		this.valueList = enumItems;
		init();
	}


	protected void init() {
		super.init();
		if (editMode) {
			// In edit mode a click anywhere on the field is forwarded to the spinner, which opens
			// its dropdown.
			setOnClickListener(view -> valueView.performClick());
		}
	}

	protected void initLayout() {
		if (isEditMode()) {
			LayoutInflater.from(getContext()).inflate(R.layout.fieldview_enum, this, true);
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.view_enum, this, true);
		}
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		if (editMode) {
			initSpinner((Spinner)valueView);
		} else {
			textView = findViewById(R.id.enum_text);
		}
	}

	@Override
	public void setValue(String value) {
		if (editMode) {
			Spinner editView = ((Spinner) valueView);
			// For example, with list [a, b, c] and value "b", targetId is 1.
			int targetId = valueList.indexOf(value);
			// Leaving early here keeps the flag clear; setting a position that is already selected
			// may produce no selection callback, and then the flag would swallow the user's next
			// real choice.
			if (editView.getSelectedItemPosition() == targetId) {
				return;
			}
			// the selection event caused by this call is not reported as a change
			ignoreChangeEvent = true;
			editView.setSelection(targetId);
		} else {
			((TextView) valueView).setText(value);
		}
	}

	protected View getValueView() {
		if (editMode) {
			return getEnumSpinner();
		} else {
			TextView tView =
					new TextView(getContext(), null, R.style.TextAppearance_Value);
			return tView;
		}
	}


	@Override
	public String getValue() {
		if (!editMode) {
			// Outside edit mode the value is whatever text is currently displayed.
			return ((TextView) valueView).getText().toString();
		}
		int selectedValue = getSpinnerPosition();
		// Returns the list entry at the spinner position, which relies on the adapter holding
		// valueList in the same order.
		return valueList.get(selectedValue);
	}

	private Spinner getEnumSpinner() {
		Spinner spinner = new Spinner(getContext());
		initSpinner(spinner);
		return spinner;
	}

	private Spinner initSpinner(Spinner spinner) {
		ArrayAdapter<String> adapter =
				new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);

		// Items are added in list order, so adapter position i is valueList index i.
		adapter.addAll(valueList);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(selectedListener);
		return spinner;
	}


	// region Getter Setter

	private int getSpinnerPosition() {
		Spinner spinner = (Spinner) valueView;
		return spinner.getSelectedItemPosition();
	}

	// endregion

	// region Listeners

	private AdapterView.OnItemSelectedListener selectedListener =
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
										   long id) {
					// A user selection is passed on to onChangeListener if one is set. A flagged
					// programmatic selection is consumed and the flag is reset instead.
					if (!ignoreChangeEvent) {
						if (onChangeListener != null) {
							onChangeListener.onFieldChange(ListFieldView.this);
						}
					} else
						ignoreChangeEvent = false;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					ignoreChangeEvent = false;
				}
			};


	// endregion
}
