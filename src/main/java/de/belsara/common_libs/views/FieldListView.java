/*
 * updateList rebuilds the rows whenever the model class or the id list changes, but only once both
 * are set. For each id, ModelDefinition supplies a FieldDefinition that creates a label view and a
 * display-mode value view, and the row's ViewHolder tag keeps both together with the definition
 * and the id. bindValue fills a row by calling the definition's getter on the model object and
 * passing the result to the value view. setModel stores the object so that rebuilt rows show it,
 * while bindModel only refreshes the rows that already exist.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.views.types.ValueView;

import java.lang.reflect.InvocationTargetException;

/**
 * A {@link LinearLayout} displaying the selected fields of a {@link Class}.
 * It can be placed in a xml layout or added programmatically to a {@link android.app.Activity}.
 * The fields are selected with a {@link FieldDefinition}-Id array using {@link FieldListView#setFieldIds(java.lang.Integer[]) }.
 * {@link FieldListView#createView(FieldDefinition)} can be overridden to achieve more control over the views.
 * Each view is wrapped inside a {@link LinearLayout} and the label and value are separated.
 */
public class FieldListView extends LinearLayout {

    private static final String TAG = "FieldListView";

    private Class modelClass;

    private Integer[] fieldIds;

    private Object model;

    public FieldListView(Context context) {
        this(context, null);
    }

    public FieldListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same fieldArray and modelClass attributes as DynamicModelFieldView, so both
        // views accept the same XML configuration.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicModelFieldView, 0, 0);
        try {
            int fieldsId = a.getResourceId(R.styleable.DynamicModelFieldView_fieldArray, 0);
            String clazz = a.getString(R.styleable.DynamicModelFieldView_modelClass);
            if(clazz != null) {
                modelClass = Class.forName(clazz);
            }

            // 0 means there is no fieldArray attribute, and the list then waits for setFieldIds.
            if(fieldsId != 0) {
                TypedArray fieldIdsArray = getResources().obtainTypedArray(fieldsId);
                Integer[] enabledFields = new Integer[fieldIdsArray.length()];

                for (int i = 0, n = fieldIdsArray.length(); i < n; ++i) {
                    enabledFields[i] = fieldIdsArray.getResourceId(i, 0);
                }

                setFieldIds(enabledFields);
                fieldIdsArray.recycle();
            }
        }
        catch(Exception e) {
            // Any failure, such as an unknown class name, is logged; the view is still created,
            // without rows until the missing part is set in code.
            Log.e(TAG, "error: ", e);
        }
        finally {
            a.recycle();
        }
    }

    public void setFieldIds(Integer[] fieldIds) {
        this.fieldIds = fieldIds;

        updateList();
    }

    public void setModelClass(Class modelClass) {
        this.modelClass = modelClass;
        updateList();
    }

    public void updateList() {
        if (modelClass == null) return;

        if (fieldIds == null) return;

        // Existing rows are discarded, so values set through setField are lost, and the new rows
        // are bound from the stored model.
        removeAllViews();

        for (Integer fieldId : fieldIds) {
            FieldDefinition fieldDefinition = null;
            try {
                // An id the class does not define, whether the lookup throws or returns null, gets
                // no row, so a child index and a position in fieldIds can differ.
                fieldDefinition = ModelDefinition.getFieldDefinition(modelClass, fieldId);
            }
            catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }

            if (fieldDefinition != null) {
                View field = createView(fieldDefinition);
                ((ViewHolder) field.getTag()).fieldId = fieldId;
                addView(field);

                // Binds the stored model; before setModel it is null, and each value view receives
                // null.
                bindValue((ViewHolder) field.getTag(), model);
            }
        }
    }

    protected View createView(FieldDefinition fieldDefinition) {
        LinearLayout.LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        p.gravity = Gravity.CENTER;

        ViewHolder holder = new ViewHolder();
        holder.definition = fieldDefinition;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        holder.labelView = fieldDefinition.getLabelView(getContext());

        // Width 0 lets the weights alone split the row, 0.4 for the label and 0.6 for the value;
        // on a 500 px row the label gets 200 px and the value 300 px.
        p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        p.weight = 0.4f;
        holder.labelView.setLayoutParams(p);

        holder.valueView = fieldDefinition.getValueView(getContext(), ValueView.Mode.DISPLAY);

        p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        p.weight = 0.6f;
        holder.valueView.setLayoutParams(p);

        layout.addView(holder.labelView);
        layout.addView((View) holder.valueView);

        layout.setTag(holder);

        return layout;
    }

    /**
     * Position indexes fieldIds directly. A new row is built and appended only when convertView is
     * null, and an existing row is just rebound to the stored model. Returns null for an id the
     * class does not define.
     */
    protected View updateView(View convertView, int position) {
        FieldDefinition fieldDefinition = null;

        try {
            fieldDefinition = ModelDefinition.getFieldDefinition(modelClass,getFieldId(position));
        }
        catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }

        if (fieldDefinition == null) {
            return null;
        }
        else {
            if (convertView == null) {
                convertView = createView(fieldDefinition);
                if(convertView == null) {
                    return null;
                }

                ((ViewHolder) convertView.getTag()).fieldId = getFieldId(position);
                addView(convertView);
            }

            bindValue((ViewHolder) convertView.getTag(), model);

            return convertView;
        }
    }

    public void setModel(Object model) {
        // bindModel alone only refreshes the current rows; storing the object here also lets rows
        // rebuilt later by updateList show it.
        this.model = model;

        bindModel(model);
    }

    public void setField(Integer fieldId, Object value) {
        // Each row remembers the id it was built for, so order and skipped ids do not matter.
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            ViewHolder vh = (ViewHolder) getChildAt(i).getTag();
            if (fieldId.equals(vh.fieldId)) {
                vh.valueView.setValue(value);
                return;
            }
        }

        // Reached when no row carries the id, including ids that were skipped for having no
        // definition.
        throw new RuntimeException("Field not found!");
    }

    private int getFieldId(int i) {
        return fieldIds[i];
    }

    /**
     * Bind an object to this views.
     */
    void bindModel(Object object) {
        for(int i = 0, n= getChildCount(); i < n; ++i) {
            View view = getChildAt(i);
            bindValue((ViewHolder) view.getTag(), object);
        }
    }

    private void bindValue(ViewHolder vh, Object object) {
        Object value = null;
        // A null object sets each value view to null, and a failing getter is logged and likewise
        // leaves the value null.
        if (object != null) {
            try {
                value = vh.definition.invokeGetter(object);
            }
            catch (NoSuchMethodException e) {
                Log.e(TAG, "NoSuchMethodException", e);
            }
            catch (InvocationTargetException e) {
                Log.e(TAG, "InvocationTargetException", e);
            }
            catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException", e);
            }
        }

        vh.valueView.setValue(value);
    }

    private class ViewHolder {
        TextView labelView;

        ValueView valueView;

        FieldDefinition definition;

        Integer fieldId;
    }
}
