/*
 * Fills an order detail layout from an Order model. initView resolves seven views by id. The
 * status goes to an EnumFieldView and the target date to a DateFieldView, so each value is passed
 * to the setValue overload that matches its view's type. bind copies every getter into its view,
 * and read leaves the Order unchanged.
 */
package de.belsara.common_libs.binder;

import android.view.View;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.views.DateFieldView;
import de.belsara.common_libs.views.EnumFieldView;
import de.belsara.common_libs.views.FieldView;
import de.belsara.common_libs.views.ModelView;

public class OrderBinder extends ModelView.Binder<Order> {

    private static final String TAG = "orderBinder";

    public FieldView branchView;
    public FieldView contractorCustomerNumberView;
    public FieldView contractorOrderNumberView;
    public FieldView orderTypeView;
    public EnumFieldView statusIdView;
    public DateFieldView targetDateView;
    public FieldView workorderNumberView;




    @Override
    public void initView(View view) {

        branchView = view.findViewById(R.id.order_branch);
        contractorCustomerNumberView = view.findViewById(R.id.order_contractorCustomerNumber);
        contractorOrderNumberView = view.findViewById(R.id.order_contractorOrderNumber);
        orderTypeView = view.findViewById(R.id.order_orderType);
        statusIdView = view.findViewById(R.id.order_statusId);
        targetDateView = view.findViewById(R.id.order_targetDate);
        workorderNumberView = view.findViewById(R.id.order_workorderNumber);

    }

    @Override
    public void bind(Order order) {

        // A null order returns before any view is touched, so nothing is cleared and the previous
        // order's values stay visible.
        if(order == null)
            return;

        setValue(branchView, order.getBranch());
        setValue(contractorCustomerNumberView, order.getContractorCustomerNumber());
        setValue(contractorOrderNumberView, order.getContractorOrderNumber());
        setValue(orderTypeView, order.getOrderType());
        // statusId uses the enum field overload and targetDate the date field overload; the other
        // five values go through the plain FieldView setter.
        setValue(statusIdView, order.getStatusId());
        setValue(targetDateView, order.getTargetDate());
        setValue(workorderNumberView, order.getWorkorderNumber());

    }

    @Override
    public void read(Order order) {
    }
}
