/*
 * Extends OrderMapFragment only with a factory that stores the order id under "order_id" in the
 * fragment arguments.
 */
package de.belsara.common_libs.fragments;

import android.os.Bundle;

public class OrderDispatchFragment extends OrderMapFragment {

    private static final String TAG = "OrderDispatchFragment";

    public OrderDispatchFragment() {

    }

    public static OrderDispatchFragment newInstance(Long orderId) {
        OrderDispatchFragment fragment = new OrderDispatchFragment();
        Bundle args = new Bundle();
        args.putLong("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

}
