/*
 * Describes a property chosen from a fixed list of strings; the same list is handed to both the
 * editor and the value view.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.ListFieldView;
import de.belsara.common_libs.views.types.ListValueView;
import de.belsara.common_libs.views.types.ValueView;

import java.util.List;

public class ListFieldDefinition extends FieldDefinition {
    /**
     * Kept by reference, so changes to the list after construction reach views created later.
     */
    public List<String> valueList;

    public ListFieldDefinition(Class cl, int labelResourceId, String varName, List<String> valueList) {
        super(cl, labelResourceId, varName);
        this.valueList = valueList;
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        return new ListFieldView(ctx, valueList);
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        return new ListValueView(ctx, mode, valueList);
    }
}
