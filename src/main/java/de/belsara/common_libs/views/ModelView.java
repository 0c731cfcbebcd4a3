/*
 * Displays one object through a layout inflated into modelContainer and a Binder that fills and
 * reads that layout's views, or shows a placeholder text when there is no object. In edit mode it
 * registers itself as change listener on each FieldViewAbstract the traverser finds in the layout.
 * Any field edit then clears the pristine flag and is passed on to this view's own listener. Set
 * the layout before the binder, because creating a binder hands it the current modelLayout.
 */
package de.belsara.common_libs.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.FieldViewAbstract.OnChangeListener;
import de.belsara.common_libs.util.LayoutTraverser;

public class ModelView extends LinearLayout implements FieldViewAbstract.OnChangeListener {

    private static final String TAG = "ModelView";

    private static final String BINDER_CLASS_NOT_FOUND = "BinderClass not found %s";

    private TextView noObjectView;
    private FrameLayout modelContainer;

    private int layoutResourceId;
    private View modelLayout;
    private String noObjectText;

    /**
     * Stays true until a field reports a change while in edit mode; setPristine resets it.
     */
    protected boolean pristine = true;
    private boolean showLabels = true;
    private boolean editMode = false;

    private OnChangeListener onChangeListener;

    /**
     * Fills the layout from an object and reads it back; it stays null until a class is given or
     * setBinder is called.
     */
    Binder binder;

    public ModelView(Context context) {
        super(context);
        init();
    }

    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first so modelContainer exists before the model layout is inflated into it.
        init();

        String binderClassName;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ModelView, 0, 0);
        try {
            layoutResourceId = typedArray.getResourceId(R.styleable.ModelView_modelLayout, 0);
            binderClassName = typedArray.getString(R.styleable.ModelView_binderClass);
            noObjectText = typedArray.getString(R.styleable.ModelView_noObjectText);
            showLabels = typedArray.getBoolean(R.styleable.ModelView_showLabels, true);
        } finally {
            typedArray.recycle();
        }

        if (layoutResourceId != 0) {
            // View.inflate with a root attaches the layout to modelContainer and returns
            // modelContainer itself, so modelLayout, and the view passed to initView, is the
            // container that holds the layout.
            modelLayout = inflate(context, layoutResourceId, modelContainer);
        }

        // Without a binder class name the constructor ends here.
        if (binderClassName == null) {
            return;
        }
        try {
            Class binderClass = Class.forName(binderClassName);
            // newInstance needs an accessible no-argument constructor; any failure is logged and
            // binder stays null.
            binder = (Binder) binderClass.newInstance();
            binder.initView(modelLayout);
        } catch (Exception e) {
            Log.e(TAG, String.format(BINDER_CLASS_NOT_FOUND, binderClassName), e);
        }

        showLabels(showLabels);
    }


    private void init() {
        setLayoutTransition(new LayoutTransition());
        inflate(getContext(), R.layout.model_view, this);
        modelContainer = findViewById(R.id.model_container);
        noObjectView = findViewById(R.id.no_object_view);
    }

    /**
     * Each call with a non-zero id inflates the layout into modelContainer again and points
     * modelLayout at the container.
     */
    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        if (layoutResourceId != 0) {
            modelLayout = inflate(getContext(), layoutResourceId, modelContainer);
        }
    }

    /**
     * Creates a fresh binder from the class and gives it modelLayout; a null class or one without
     * an accessible no-argument constructor is only logged, and the previous binder stays.
     */
    public void setBinderClass(Class binderClass) {
        try {
            binder = (Binder) binderClass.newInstance();
            binder.initView(modelLayout);
        } catch (Exception e) {
            Log.e(TAG, String.format(BINDER_CLASS_NOT_FOUND, binderClass == null ? null : binderClass.getSimpleName()), e);
        }
    }

    /**
     * Applies the flag to every FieldViewAbstract the traverser reaches below modelContainer.
     */
    public void showLabels(boolean showLabels) {
        LayoutTraverser.build(view -> {
            if (view instanceof FieldViewAbstract) {
                ((FieldViewAbstract) view).showLabel(showLabels);
            }
        })
        .traverse(modelContainer);
    }

    public void showModelLayout(boolean visible) {
        if (visible) {
            noObjectView.setVisibility(View.GONE);
            modelContainer.setVisibility(View.VISIBLE);
        }
        else {
            // noObjectText stays null with the programmatic constructor, and TextView shows null
            // as empty text.
            noObjectView.setText(noObjectText);
            noObjectView.setVisibility(View.VISIBLE);
            modelContainer.setVisibility(View.GONE);
        }
    }

    public Binder getBinder() {
        return binder;
    }

    public void setBinder(Binder binder) {
        this.binder = binder;
        binder.initView(modelLayout);
    }

    /**
     * Passes the mode to every field view and attaches or detaches this view as their change
     * listener, so edits count only in edit mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        LayoutTraverser.build(view -> {
            if (view instanceof FieldViewAbstract) {
                FieldViewAbstract fieldView = (FieldViewAbstract) view;
                fieldView.setEditMode(editMode);
                if (editMode) {
                    fieldView.setOnChangeListener(this);
                }
                else {
                    fieldView.removeOnChangeListener();
                }
            }
        }).traverse(modelContainer);
        // Rebinds the current object so the binder's setValue calls work out visibility again for
        // the new mode; a binder must already be set here.
        binder.bind(binder.currentObject);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFieldChange(FieldViewAbstract fieldView) {
        pristine = false;
        if (onChangeListener != null) {
            onChangeListener.onFieldChange(fieldView);
        }
    }

    public boolean isPristine() {
        return pristine;
    }

    public void setPristine(boolean pristine) {
        this.pristine = pristine;
    }

    /**
     * Overrides View's method, so any caller asking this view gets the edit-mode flag instead of
     * the layout-preview flag.
     */
    @Override
    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Subclasses find their views in initView, push an object into them in bind and copy field
     * values back in read; currentObject keeps the object most recently passed to set.
     */
    public abstract static class Binder<T> {

        protected T currentObject;

        /**
         * Stores the object and binds it, a null object as well.
         */
        @Deprecated
        public void set(T object) {
            this.currentObject = object;
            bind(object);
        }

        public abstract void initView(View view);

        public abstract void bind(T object);

        public abstract void read(T object);

        protected void setValue(FieldViewAbstract fieldView, Object value) {
            if (fieldView == null) return;
            // Always visible in edit mode; otherwise visible only for a non-null value that is not
            // an empty string. For example "" is hidden in view mode but shown for editing, while
            // 0 or false stay visible.
            fieldView.setVisibility(fieldView.isEditMode() || value != null && (!(value instanceof String) || !((String) value).isEmpty()) ? View.VISIBLE : View.GONE);
            fieldView.setValue(value);
        }

        protected void setValue(ModelView modelView, Object value) {
            // Null hides the nested model view, but its binder still receives the null through
            // set.
            int visibility = (value == null) ? View.GONE : View.VISIBLE;
            if (modelView == null) return;
            modelView.setVisibility(visibility);
            modelView.getBinder().set(value);
        }

        protected void setValue(TextView textView, Object value) {
            int visibility;
            String text = "";
            // Null hides the text view and clears its text; any other value is shown through
            // toString.
            if (value == null) {
                visibility = View.GONE;
            } else {
                text = value.toString();
                visibility = View.VISIBLE;
            }
            if (textView == null) return;
            textView.setVisibility(visibility);
            textView.setText(text);
        }

        /**
         * Unchecked cast: the caller's expected type decides V, and a mismatch surfaces as a
         * ClassCastException where the result is used.
         */
        protected <V> V getValue(FieldViewAbstract fieldView) {
            return fieldView == null ? null : (V) fieldView.getValue();
        }

        public T getCurrentObject() {
            return currentObject;
        }
    }
}
