/*
 * Opens the electronic-photo order details screen under its own class for resume orders, with no
 * added behaviour.
 */
package com.zallavia.autophoto.activity;

import android.content.Context;

/**
 * 简历订单详情：与电子照订单相同
 */
public class ResumeOrderDetailsActivity extends LocalOrderDetailsActivity {

    public static void runActivity(Context context, long orderId) {
        runActivity(context, orderId, "");
    }

    public static void runActivity(Context context, long orderId, String from) {
        // Passing this class to start launches this subclass rather than its parent.
        start(context, ResumeOrderDetailsActivity.class, orderId, from);
    }
}
