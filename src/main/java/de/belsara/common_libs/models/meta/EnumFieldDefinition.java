/*
 * Describes an enum-typed property; the editor and the value view both receive the enum class so
 * they can list or resolve its constants.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.EnumFieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.EnumValueView;
import de.belsara.common_libs.views.types.ValueView;

public class EnumFieldDefinition extends FieldDefinition {

    /**
     * Passed unchanged to both views, so it should be the enum type of the described property.
     */
    public Class enumClass;

    public EnumFieldDefinition(Class cl, int labelResourceId, String varName, Class enumClass) {
        super(cl, labelResourceId, varName);
        this.enumClass = enumClass;
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new EnumFieldView(ctx, enumClass);
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new EnumValueView(ctx, mode, enumClass);
    }
}
