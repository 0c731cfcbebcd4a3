/*
 * Base for describing one property of a model class by name, so it can be read, written and shown
 * through generated views. The constructor looks up the declared field by name, then derives
 * getter and setter names from it and resolves them by reflection. Subclasses only choose the
 * editor and value view; getView adds the label from a string resource. invokeGetter and
 * invokeSetter then call the resolved accessors on a model instance.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.ValueView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public abstract class FieldDefinition {
    private static final String TAG = "FieldDefinition";
    /**
     * Empty parameter list used when resolving getters that take no arguments.
     */
    private static final Class[] noParams = new Class[0];
    private static final String PREFIX_GETTER_BOOLEAN = "is";
    private static final String PREFIX_GETTER_OTHER = "get";
    private static final String PREFIX_SETTER = "set";
    public int labelResourceId;
    protected Field field;
    protected String varName;
    protected Method getter;
    protected Method setter;
    private Class tClass;

    /**
     * If varName names no declared field, the error is logged, field stays null and updateMethods
     * falls back to String as the property type.
     */
    public FieldDefinition(Class cl, int labelResourceId, String varName) {
        this.tClass = cl;
        this.labelResourceId = labelResourceId;
        this.varName = varName;

        try {
            this.field = cl.getDeclaredField(varName);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException ");
        }
        updateMethods();
    }

    /**
     * Capitalises only the first character, e.g. "tourId" becomes "TourId"; null or empty input
     * gives "".
     */
    private static String reformatName(String varName) {
        if (varName == null || varName.length() == 0) {
            return "";
        }
        return Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
    }

    /**
     * labelResourceId must be a string resource, because it is resolved with getString before
     * being set as the label.
     */
    public FieldViewAbstract getView(Context context) {
        FieldViewAbstract fv = getViewInternal(context);
        fv.setLabel(context.getString(labelResourceId));
        return fv;
    }

    protected abstract FieldViewAbstract getViewInternal(Context context);

    public TextView getLabelView(Context context) {
        TextView tv = new TextView(context, null, R.style.AppTheme);
        tv.setText(labelResourceId);
        return tv;
    }

    public abstract ValueView getValueView(Context context, ValueView.Mode mode);


    /**
     * Throws NullPointerException when no getter was found during construction, since getter is
     * then null.
     */
    public Object invokeGetter(Object object) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object result;
        result = getter.invoke(object, (Object[]) null);
        return result;
    }

    /**
     * A setter taking Date expects the value as a Long of epoch milliseconds, e.g. 0L becomes new
     * Date(0); any other non-null type there throws ClassCastException. Null is passed through as
     * null.
     */
    public Object invokeSetter(Object object, Object value)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object result;
        Class[] params = setter.getParameterTypes();
        if (params.length == 1 && params[0].equals(Date.class)) {
            if (value != null) {
                Date newValue = new Date(((Long) value).longValue());
                result = setter.invoke(object, newValue);
            } else {
                result = setter.invoke(object, (Object) null);
            }
        } else {
            result = setter.invoke(object, value);
        }
        return result;
    }

    /**
     * Only a primitive boolean field gets the "is" prefix, e.g. "uploaded" resolves isUploaded();
     * a Boolean wrapper uses "get". getDeclaredMethod finds only methods declared on tClass
     * itself, not inherited ones, and the setter must take exactly the field's type.
     */
    private void updateMethods() {
        String getterName;
        Class<?> typeClass = String.class;
        String reformattedVarName;

        if (field != null) {
            typeClass = field.getType();
        }
        reformattedVarName = reformatName(this.varName);
        if (typeClass.equals(Boolean.TYPE)) {
            getterName = PREFIX_GETTER_BOOLEAN + reformattedVarName;
            try {
                getter = tClass.getDeclaredMethod(getterName, noParams);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "NoSuchMethodException", e);
            }
        } else {
            getterName = PREFIX_GETTER_OTHER + reformattedVarName;
            try {
                getter = tClass.getDeclaredMethod(getterName, noParams);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "NoSuchMethodException", e);
            }
        }


        String setterName = PREFIX_SETTER + reformattedVarName;
        Class[] params = new Class[]{typeClass};
        try {
            setter = tClass.getDeclaredMethod(setterName, params);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
        }
    }
}
