/*
 * Shows the result of a finished payment. runActivity puts an OrderInfo into the launching Intent
 * under "orderInfo", and initView reads it back to fill in the order number and amount. The back
 * key is blocked, so the finish button is the only way out. That button opens one of three
 * order-detail screens, chosen by the order's type and given "pay", and then closes this screen.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.model.OrderInfo;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    private OrderInfo orderInfo;

    public static void runActivity(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_success);

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the user has to leave via the finish button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        // When the extra is missing, both text views keep whatever text the layout gives them.
        if (orderInfo != null) {
            // The amount is shown with two decimals after the currency sign, so 12.5 becomes
            // "￥12.50".
            tvOrderAmount.setText(String.format("￥%.2f", orderInfo.getAmount()));
            tvOrderSn.setText(orderInfo.getOrderSn());
        }
    }

    @OnClick(R.id.btn_finish)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_finish) {
            // Type 1 opens local-order details and type 2 opens print-order details. Any other
            // value, 0 included, falls through to resume-order details.
            if (orderInfo.getType() == 1) {
                LocalOrderDetailsActivity.runActivity(this, orderInfo.getId(), "pay");
            } else if (orderInfo.getType() == 2) {
                PrintOrderDetailsActivity.runActivity(this, orderInfo.getId(), "pay");
            } else {
                ResumeOrderDetailsActivity.runActivity(this, orderInfo.getId(),"pay");
            }
            // Closing this screen means that leaving the details screen does not return to the
            // payment result.
            finish();
        }
    }
}
