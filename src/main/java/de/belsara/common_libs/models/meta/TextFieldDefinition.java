/*
 * Describes a plain text property, edited in the generic FieldView and shown through a
 * TextValueView in the requested mode.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.TextValueView;
import de.belsara.common_libs.views.types.ValueView;

public class TextFieldDefinition extends FieldDefinition {
    /**
     * Defaults to false; only the four-argument constructor sets it.
     */
    public boolean allCaps = false;

    public TextFieldDefinition(Class cl, int labelResourceId, String varName) {
        super(cl, labelResourceId, varName);
    }

    /**
     * allCaps is unboxed on assignment, so passing null throws NullPointerException.
     */
    public TextFieldDefinition(Class cl, int labelResourceId, String varName, Boolean allCaps) {
        super(cl, labelResourceId, varName);
        this.allCaps = allCaps;
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new FieldView(ctx);
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new TextValueView(ctx, mode);
    }
}
