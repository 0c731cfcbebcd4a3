/*
 * Binds an Assignment's order type into a single field view from the layout; initView must run
 * before bind so the field reference is set, and read writes nothing back.
 */
package de.belsara.common_libs.binder;

import android.view.View;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.ModelView;

public class AssignmentBinder extends ModelView.Binder<Assignment> {
    private static final String TAG = "AssignmentBinder";

    public FieldView orderTypeView;

    @Override
    public void initView(View view) {
        orderTypeView = view.findViewById(R.id.assignment_orderType);
    }

    @Override
    public void bind(Assignment assignment) {
        // A null assignment returns early and leaves the field with whatever it showed before.
        if(assignment == null)
            return;

        setValue(orderTypeView, assignment.getOrderType());

    }

    @Override
    public void read(Assignment assignment) {

    }
}
