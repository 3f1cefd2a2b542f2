/*
 * Shows one request's six text fields. newInstance stores them in the fragment arguments under
 * fixed keys, and onCreateView reads them back into the matching text views, so the values survive
 * the fragment being recreated.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.golden.shield.sphere.andr.insurance.R;

/**
 * Shows the six fields of one archived request.
 */
public class OrderDetails extends Fragment {

    /**
     * KEYS and VIEW_IDS are parallel: the value stored under KEYS[i] is shown in VIEW_IDS[i], so
     * both arrays must keep the same length and order.
     */
    private static final String[] KEYS = {"orderId", "name", "email", "mobileNumber", "region", "timeStamp"};
    private static final int[] VIEW_IDS = {R.id.textView_order_details_id, R.id.textView_order_details_name,
            R.id.textView_order_details_email, R.id.textView_order_details_mobile,
            R.id.textView_order_details_region, R.id.textView_order_details_time};

    public static OrderDetails newInstance(String orderId, String name, String email, String mobileNumber, String region, String timeStamp) {
        OrderDetails myFragment = new OrderDetails();

        Bundle args = new Bundle();
        // Listed in KEYS order; for example, region sits at index 4, is stored under "region" and
        // is later shown in the region text view.
        String[] values = {orderId, name, email, mobileNumber, region, timeStamp};
        for (int i = 0; i < KEYS.length; i++)
            args.putString(KEYS[i], values[i]);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_layout_order_details, container, false);
        for (int i = 0; i < KEYS.length; i++)
            ((TextView) v.findViewById(VIEW_IDS[i])).setText(getArguments().getString(KEYS[i]));
        return v;
    }
}
