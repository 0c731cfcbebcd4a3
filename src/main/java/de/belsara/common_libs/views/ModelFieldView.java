/*
 * A field view whose value is a whole object, shown through a nested ModelView. That ModelView is
 * built from a layout and a binder class named in the ModelView XML attributes. setValue stores
 * the object, then shows the no-object text for null or hands the object to the binder.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import de.belsara.common_libs.libs.R;

public class ModelFieldView<T> extends FieldViewAbstract<T> {

    private static final String TAG = "ModelFieldView";

    private T value;
    private int layoutResourceId;
    private Class binderClass;

    private ModelView modelView;

    public ModelFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the attributes before init() is called, so layoutResourceId and binderClass are
        // already set when init() runs; an unknown binder class name is only logged and
        // binderClass stays null.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ModelView, 0, 0);
        try {
            String binderClassName =typedArray.getString(R.styleable.ModelView_binderClass);
            layoutResourceId = (typedArray.getResourceId(R.styleable.ModelView_modelLayout, 0));

            if (binderClassName != null) {
                binderClass = Class.forName(binderClassName);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        }
        finally {
            typedArray.recycle();
        }

        init();
    }

    @Override
    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.fieldview_model, this, true);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // Both bindViews and getValueView assign modelView, and whichever of them ran last is the
        // instance that setValue talks to.
        modelView = findViewById(R.id.value);
        modelView.setLayoutResourceId(layoutResourceId);
        modelView.setBinderClass(binderClass);
    }

    @Override
    protected View getValueView() {
        modelView = new ModelView(getContext());
        modelView.setLayoutResourceId(layoutResourceId);
        modelView.setBinderClass(binderClass);
        return modelView;
    }

    @Override
    public T getValue() {
        return value;
    }

    /**
     * A null value hides the model layout without calling the binder; any other value is passed to
     * the binder's set, which stores and binds it.
     */
    @Override
    public void setValue(T value) {
        this.value = value;
        if (value == null) {
            modelView.showModelLayout(false);
        }
        else {
            modelView.showModelLayout(true);
            modelView.getBinder().set(value);
        }
    }
}
