/*
 * Shows an order's number and amount, taken from the OrderInfo passed in the intent. The pay
 * button calls BillingService.pay. A true result opens the success screen and closes this one;
 * false leaves the screen open with a retry toast.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.BillingService;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.utils.ToastUtils;

/**
 * 订单支付
 */
public class PayActivity extends BaseActivity {
    private OrderInfo orderInfo;

    public static void runActivity(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, PayActivity.class);
        // OrderInfo is Serializable, so it travels in the intent and is read back with
        // getSerializableExtra under the same key.
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    /**
     * The amount is formatted with String.format without a Locale, hence the lint suppression.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // The screen must be started through runActivity; without the extra, orderInfo is null and
        // the next line throws. The amount is shown with two decimals, e.g. 12.5 becomes ￥12.50.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        ((TextView) findViewById(R.id.tv_order_sn)).setText(orderInfo.getOrderSn());
        ((TextView) findViewById(R.id.tv_order_amount)).setText(String.format("￥%.2f", orderInfo.getAmount()));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BillingService.pay(orderInfo.getOrderSn(), orderInfo.getAmount())) {
                    PaySuccessActivity.runActivity(PayActivity.this, orderInfo);
                    // Finishing removes the pay screen from the back stack, so back from the
                    // success screen does not return to it.
                    finish();
                } else {
                    ToastUtils.showShort(PayActivity.this, "支付未完成，请重试");
                }
            }
        });
    }
}
