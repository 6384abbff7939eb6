/*
 * Reuses the print-order details screen for electronic-photo orders and hides the inherited llInfo
 * block once the parent has built the page.
 */
package com.zallavia.autophoto.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 电子照订单详情：与冲印订单相同，只是没有收件与发货信息
 */
public class LocalOrderDetailsActivity extends PrintOrderDetailsActivity {

    public static void runActivity(Context context, long orderId) {
        // An empty from string is passed when the caller gives none.
        runActivity(context, orderId, "");
    }

    public static void runActivity(Context context, long orderId, String from) {
        start(context, LocalOrderDetailsActivity.class, orderId, from);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the inherited view exists by the time it is hidden.
        llInfo.setVisibility(View.GONE);
    }
}
