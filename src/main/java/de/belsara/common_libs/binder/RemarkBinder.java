/*
 * Shows a Remark's type and text in two TextViews found in the layout. bind does nothing for a
 * null remark, and read writes nothing back.
 */
package de.belsara.common_libs.binder;

import android.view.View;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.views.ModelView;

public class RemarkBinder extends ModelView.Binder<Remark> {

    public TextView typeView;
    public TextView textView;

    @Override
    public void initView(View view) {
        typeView = view.findViewById(R.id.remark_type);
        textView = view.findViewById(R.id.remark_text);
    }

    @Override
    public void bind(Remark remark) {
        // Returning early keeps the previous remark's text on screen.
        if(remark == null)
            return;

        setValue(typeView, remark.getType());
        setValue(textView, remark.getText());

    }

    @Override
    public void read(Remark remark) {

    }
}
