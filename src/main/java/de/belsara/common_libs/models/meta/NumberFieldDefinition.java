/*
 * Describes a numeric property; the number class tells the editor and value view which numeric
 * type to handle.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.NumberFieldView;
import de.belsara.common_libs.views.types.NumberValueView;
import de.belsara.common_libs.views.types.ValueView;

public class NumberFieldDefinition extends FieldDefinition {
    /**
     * Passed unchanged to both views, so it should match the type of the described property.
     */
    public Class numberClass;

    public NumberFieldDefinition(Class cl, int labelResourceId, String varName, Class numberClass) {
        super(cl, labelResourceId, varName);
        this.numberClass = numberClass;
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new NumberFieldView(ctx, numberClass);
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new NumberValueView(ctx, mode, numberClass);
    }
}
