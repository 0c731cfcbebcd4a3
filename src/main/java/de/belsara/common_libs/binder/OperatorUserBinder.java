/*
 * Shows an operator's id together with identity and name taken from its linked User. initView
 * fetches the four TextViews. bind reads the operator first and then its user. read does not
 * change the operator.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;
import de.belsara.common_libs.views.ModelView;

public class OperatorUserBinder extends ModelView.Binder<OperatorUser> {
    private static final String TAG = "OperatorUserBinder";

    public TextView idView;
    public TextView identityView;
    public TextView forenameView;
    public TextView lastnameView;

    @Override
    public void initView(View view) {
        idView = view.findViewById(R.id.operator_id);
        identityView = view.findViewById(R.id.operator_indentity);
        forenameView = view.findViewById(R.id.operator_forename);
        lastnameView = view.findViewById(R.id.operator_lastname);
    }

    @Override
    public void bind(OperatorUser operator) {
        // A null operator returns early, so all four views keep what they showed before.
        if(operator == null)
            return;

        setValue(idView, operator.getId());
        // An operator without a linked user shows empty name data.
        User user = operator.getUser();
        // These three views are cleared with setText directly, so their visibility is not changed
        // here; the id set above stays in place.
        if(user == null) {
            identityView.setText("");
            forenameView.setText("");
            lastnameView.setText("");
            return;
        }
        setValue(identityView, user.getIdentity());
        setValue(forenameView, user.getForeName());
        setValue(lastnameView, user.getLastName());
    }

    @Override
    public void read(OperatorUser operator) {

    }
}
