/*
 * Material card that shows a model's fields in a FieldListView, below a label and a row of action
 * buttons. The layout attributes name the model class, a resource array of field ids and the
 * label, and the constructor passes these on to the list. After that, setModel and setField
 * forward values to the list. Each icon resource gets at most one action button, tagged with that
 * id so removeAction can find it.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.card.MaterialCardView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.HashMap;
import java.util.Map;

public class DataListCard extends MaterialCardView {

	private static final String TAG = "DataListCard";
	private FieldListView fieldListView;
	private TextView labelView;
	private LinearLayout actionContainer;
	private Class modelClass;
	private Map<Integer, OnClickListener> actionMap = new HashMap<>();

	public DataListCard (Context context) {

		this(context, null);
	}

	public DataListCard (final Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public DataListCard (final Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		inflate(getContext(), R.layout.view_data_list_card, this);
		fieldListView = (FieldListView) findViewById(R.id.field_list);
		actionContainer = (LinearLayout) findViewById(R.id.action_container);
		labelView = (TextView) findViewById(R.id.label);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicModelFieldView, 0, 0);
		try {

			// The label is set before the class lookup so it still shows if later steps throw. A
			// missing or unknown class name throws at Class.forName; the exception is logged and
			// the model class and field ids stay unset.
			int arrayId = a.getResourceId(R.styleable.DynamicModelFieldView_fieldArray, 0);
			String modelClassName= a.getString(R.styleable.DynamicModelFieldView_modelClass);
			setLabelRes(a.getResourceId(R.styleable.DynamicModelFieldView_labelRes, 0));
			this.modelClass = Class.forName(modelClassName);
			setModelClass(this.modelClass);
			TypedArray array = getResources().obtainTypedArray(arrayId);
			// Each entry is a field resource id; an entry without one becomes 0.
			Integer[] enabledFields = new Integer[array.length()];
			for (int i = 0, l = array.length(); i < l; i++) {
				enabledFields[i] = array.getResourceId(i, 0);
			}
			setFieldIds(enabledFields);
			array.recycle();
		} catch (Exception e) {

			Log.e(TAG, "error: ", e);

		} finally {
			a.recycle();
		}
	}

	public void setFieldIds (Integer[] ids) {
		this.fieldListView.setFieldIds(ids);
	}

	public void setModelClass (Class c) {

		this.fieldListView.setModelClass(c);
	}

	public void setModel (Object o) {

		this.fieldListView.setModel(o);
	}

	public void setField (Integer fieldId, Object value) {

		this.fieldListView.setField(fieldId, value);
	}

	public void removeAction (int iconRes) {

		ImageButton button = (ImageButton) actionContainer.findViewWithTag(iconRes);
		actionContainer.removeView(button);
		this.actionMap.remove(iconRes);
	}

	/**
	 * A second call with the same icon keeps the first listener and adds no button.
	 */
	public void addAction (int iconRes, OnClickListener l) {

		if (this.actionMap.containsKey(iconRes)) {
			return;
		} else {
			this.actionMap.put(iconRes, l);
			addActionButton(iconRes, l);
		}

	}

	private void addActionButton (int iconRes, OnClickListener l) {

		// An icon id of 0 adds no button, even though addAction has already recorded that id.
		if (iconRes != 0) {
			Context context = new ContextThemeWrapper(getContext(), R.style.Toolbar_ActionButton);
			ImageButton button = new ImageButton(context);
			button.setBackgroundResource(R.color.transparent);
			int sizePx = UI.dpToPx(48);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
			button.setLayoutParams(params);
			button.setImageResource(iconRes);
			button.setOnClickListener(l);
			button.setTag(iconRes);
			this.actionContainer.addView(button);
		}
	}

	public void setLabelRes (int labelRes) {

		if (labelRes != 0) {
			labelView.setText(labelRes);
		}
	}
}
