/*
 * Describes a boolean model property: it is edited in the generic FieldView and shown read-only
 * through a BoolValueView.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.BoolValueView;
import de.belsara.common_libs.views.types.ValueView;

public class BoolFieldDefinition extends FieldDefinition {

    public BoolFieldDefinition(Class cl, int labelResourceId, String varName) {
        super(cl, labelResourceId, varName);
    }

    /**
     * The editor is the same plain FieldView that text fields use; only the value view is specific
     * to booleans.
     */
    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new FieldView(ctx);
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new BoolValueView(ctx, mode);
    }
}
