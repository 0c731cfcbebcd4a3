/*
 * A composite field showing a toolbar with a title, an optional navigation icon and a menu above a
 * FieldListView that lists the properties of one model object. The model class and a subset of
 * field ids come from XML attributes or the constructor. bindViews then builds the full id list
 * from the class definition, and the toggle menu item switches the list between the full list and
 * the subset. setValue stores the model and pushes it into the list, and menu items other than the
 * toggle go to an external listener.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.ModelDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This {@link android.view.View} displays a {@link com.google.android.material.appbar.MaterialToolbar} above a {@link FieldListView}.
 * An icon and a {@link android.view.Menu} can be added to the toolbar.
 */
public class DynamicModelFieldView<T>  extends FieldViewAbstract<T> implements Toolbar.OnMenuItemClickListener {

    private static final String TAG = "DynamicModelFieldView";

    private MaterialToolbar toolbar;

    private FieldListView fieldListView;

    private T model;

    private boolean expanded = false;

    private boolean editable = false;

    private Class modelClass;

    /**
     * fieldArray holds every field id of the model class and is shown when expanded; enabledFields
     * is the subset shown when collapsed.
     */
    private Integer[] fieldArray;
    private Integer[] enabledFields;

    private Toolbar.OnMenuItemClickListener onMenuClickListener;

    public DynamicModelFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicModelFieldView, 0, 0);
        try {
            int fieldsId = a.getResourceId(R.styleable.DynamicModelFieldView_fieldArray, 0);
            String clazz = a.getString(R.styleable.DynamicModelFieldView_modelClass);
            editable = a.getBoolean(R.styleable.DynamicModelFieldView_editable, false);

            // Any failure in this block, such as an unknown class name, is logged and leaves
            // modelClass or enabledFields unset; construction still goes on to init().
            modelClass = Class.forName(clazz);

            TypedArray fieldIdsArray = getResources().obtainTypedArray(fieldsId);
            enabledFields = new Integer[fieldIdsArray.length()];

            for (int i = 0, n = fieldIdsArray.length(); i < n; ++i) {
                enabledFields[i] = fieldIdsArray.getResourceId(i, 0);
            }

            fieldIdsArray.recycle();
        }
        catch(Exception e) {
            Log.e(TAG, "error: ", e);
        }
        finally {
            a.recycle();
        }

        init();
    }

    public DynamicModelFieldView(Context context, Class modelClass, Integer[] fieldIds) {
        super(context);

        setOrientation(VERTICAL);
        
        this.modelClass = modelClass;
        this.enabledFields = fieldIds;

        init();
    }

    @Override
    public T getValue() {
        return model;
    }

    @Override
    public void setValue(T value) {
        this.model = value;

        onChange(model);
    }

    @Override
    protected void initLayout() {
        inflate(getContext(), R.layout.fieldview_dynamic_model, this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        fieldListView = findViewById(R.id.field_list);
        // Both setModelClass and the later setFieldIds call updateList, which returns early until
        // both class and ids are present.
        fieldListView.setModelClass(modelClass);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);

        initActionMenu();

        // Collects every field id the class defines; HashMap iteration order is unspecified, so
        // the expanded list need not follow declaration order.
        HashMap<String, Integer> fields = ModelDefinition.getFieldMapForClass(modelClass);

        fieldArray = new Integer[fields.size()];

        int c = 0;
        for(Map.Entry<String, Integer> entry : fields.entrySet()) {
            Integer field = entry.getValue();
            fieldArray[c++] = field;
        }

        // Starts collapsed, showing only the configured subset.
        fieldListView.setFieldIds(enabledFields);

        labelView = findViewById(R.id.label);
    }

    public void onChange(T element) {
        // Binds values into the existing rows only; the list view's own stored model is not set
        // here.
        fieldListView.bindModel(element);
    }

    public void inflateActionMenu(int menuId, Toolbar.OnMenuItemClickListener listener) {
        // Resets the menu to its base items first, so repeated calls do not stack menus, and then
        // adds the items from menuId after them; a later initActionMenu call from setEditable or
        // updateValueView removes these added items again.
        initActionMenu();
        Menu menu = toolbar.getMenu();
        MenuInflater menuInflater = new MenuInflater(getContext());
        menuInflater.inflate(menuId, menu);

        onMenuClickListener = listener;
    }

    public void setActionMenuListener(Toolbar.OnMenuItemClickListener l) {
        onMenuClickListener = l;
    }

    private void initActionMenu() {
        Menu menu = toolbar.getMenu();
        // Clearing before inflating keeps the base items from being duplicated on each call; the
        // edit item is shown only when editable is true.
        menu.clear();
        toolbar.inflateMenu(R.menu.fieldview_dynamic);
        MenuItem edit = menu.findItem(R.id.action_edit);
        if(edit != null) {
            edit.setVisible(editable);
        }
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }

    private MenuItem getExpandMenuItem() {
        return getMenu().findItem(R.id.action_toggle);
    }

    private void toggleContainer() {
        expanded = !expanded;

        MenuItem item = getExpandMenuItem();

        if(expanded == true) {
            item.setIcon(R.drawable.ic_unfold_less_white_36dp);
            // setFieldIds rebuilds the rows and binds them to the list view's own stored model,
            // which setValue never sets, so the bindModel call below is what fills in this field's
            // model.
            fieldListView.setFieldIds(fieldArray);
        }
        else {
            item.setIcon(R.drawable.ic_unfold_more_white_36dp);
            fieldListView.setFieldIds(enabledFields);
        }

        fieldListView.bindModel(model);
    }

    @Override
    protected View getValueView() {
        return null;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        if(editable == this.editable) {
            return;
        }
        else {
            this.editable = editable;
        }

        initActionMenu();
    }

    @Override
    void updateValueView() {
        initActionMenu();
    }

    public String getLabel() {
        return toolbar.getTitle().toString();
    }

    public void setLabel(String label) {
        toolbar.setTitle(label);
    }

    public void setModelClass(Class modelClass) {
        // Only stores the class; the list view got its class in bindViews and is not updated here.
        this.modelClass = modelClass;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.action_toggle) {
            toggleContainer();
            return true;
        }
        else {
            // Other items go to the external listener; with none set, the click is reported as not
            // handled.
            return onMenuClickListener != null && onMenuClickListener.onMenuItemClick(menuItem);
        }
    }

    public void setIcon(int resId) {
        // 0 removes the navigation icon.
        if(resId == 0) {
            toolbar.setNavigationIcon(null);
        }
        else {
            toolbar.setNavigationIcon(resId);
        }
    }
}
