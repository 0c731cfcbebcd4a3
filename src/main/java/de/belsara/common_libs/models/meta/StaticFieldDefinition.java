/*
 * Describes a property that is only displayed: it uses the generic FieldView and a text value
 * view.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.TextValueView;
import de.belsara.common_libs.views.types.ValueView;

public class StaticFieldDefinition extends FieldDefinition {
    public StaticFieldDefinition(Class cl, int labelResourceId, String varName) {
        super(cl, labelResourceId, varName);
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new FieldView(ctx);
    }

    /**
     * The requested mode is ignored; the value view is always created in DISPLAY mode.
     */
    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new TextValueView(ctx, ValueView.Mode.DISPLAY);
    }
}
