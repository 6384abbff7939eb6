package com.zallavia.autophoto.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 简历订单详情：与电子照订单相同
 */
public class ResumeOrderDetailsActivity extends LocalOrderDetailsActivity {

    public static void runActivity(Context context, long orderId) {
        runActivity(context, orderId, "");
    }

    public static void runActivity(Context context, long orderId, String from) {
        Intent intent = new Intent(context, ResumeOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
