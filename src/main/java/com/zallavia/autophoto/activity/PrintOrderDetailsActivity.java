/*
 * Shows one print order fetched from the server by its id, and lets the user cancel it, pay it or
 * go back to the main screen. The id and an origin tag come from the starting Intent. If no one is
 * logged in, login starts first, and the order is fetched only when login returns RESULT_OK. The
 * fetched OrderInfo fills the text views and decides which shipping and payment panels show. It is
 * kept in a field that the cancel and pay buttons read later. When the origin tag is "pay", the
 * Back key opens MainActivity instead of its usual handling.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 打印订单详情
 */
public class PrintOrderDetailsActivity extends BaseActivity {

  /**
   * Filled by PrintOrderDetailsActivity_ViewBinding from these same ids, which must exist in
   * activity_print_order_details or binding throws.
   */
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_order_sn)
  TextView tvOrderSn;
  @BindView(R.id.tv_quantity)
  TextView tvQuantity;
  @BindView(R.id.tv_receiver_username)
  TextView tvReceiverUsername;
  @BindView(R.id.tv_receiver_address)
  TextView tvReceiverAddress;
  @BindView(R.id.tv_receiver_phone)
  TextView tvReceiverPhone;
  @BindView(R.id.tv_amount)
  TextView tvAmount;
  @BindView(R.id.tv_shipping_fee)
  TextView tvShippingFee;
  @BindView(R.id.tv_payable)
  TextView tvPayable;
  @BindView(R.id.ll_not_shipping)
  LinearLayout llNotShipping;
  @BindView(R.id.tv_shipping_name)
  TextView tvShippingName;
  @BindView(R.id.tv_shipping_code)
  TextView tvShippingCode;
  @BindView(R.id.ll_shipping_info)
  LinearLayout llShippingInfo;
  @BindView(R.id.ll_info)
  LinearLayout llInfo;
  @BindView(R.id.ll_cancel_order)
  LinearLayout llCancelOrder;
  @BindView(R.id.ll_pay_order)
  LinearLayout llPayOrder;
  @BindView(R.id.ll_not_pay)
  LinearLayout llNotPay;
  @BindView(R.id.ll_has_pay)
  LinearLayout llHasPay;
  @BindView(R.id.ll_continue)
  LinearLayout llContinue;

  /**
   * Is 0 when the Intent has no id, because 0 is the default given to getLongExtra; it is sent as
   * the id parameter of the fetch.
   */
  private long orderId;
  /**
   * Stays null until the fetch succeeds; the cancel and pay clicks read their order from here.
   */
  private OrderInfo orderInfo;
  /**
   * Origin tag read from the Intent; the two-argument runActivity passes an empty string here.
   */
  private String from;

  /**
   * Opens the screen with an empty origin tag, so Back keeps its normal handling.
   */
  public static void runActivity(Context context, long orderId) {
    runActivity(context, orderId, "");
  }

  /**
   * Pass "pay" as from to make Back return to MainActivity.
   */
  public static void runActivity(Context context, long orderId, String from) {
    start(context, PrintOrderDetailsActivity.class, orderId, from);
  }

  /**
   * Opens the details screen of one order type; the subclasses open theirs through it.
   */
  static void start(Context context, Class<? extends PrintOrderDetailsActivity> screen, long orderId, String from) {
    Intent intent = new Intent(context, screen);
    // These extra keys must match the ones initView reads.
    intent.putExtra("orderId", orderId);
    intent.putExtra("from", from);

    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_print_order_details);

    // Must run before initOrderInfo, because the fetch sends orderId.
    initView(); // 读取 Intent 参数

    if (!App.isLogin()) {
      Intent intent = new Intent(this, LoginActivity.class);
      // Request code 100 is matched in onActivityResult so the fetch can resume after login.
      startActivityForResult(intent, 100);
    } else {
      initOrderInfo(); // 获取订单详情
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100) {
      // Any other login result leaves the screen without order data.
      if (resultCode == RESULT_OK) {
        initOrderInfo();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Opening MainActivity and returning true consumes the key, so the default Back handling does
    // not run in this case.
    if (keyCode == KeyEvent.KEYCODE_BACK && from.equals("pay")) {
      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);

      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /** 读取 Intent 参数 */
  private void initView() {
    Intent intent = getIntent();

    orderId = intent.getLongExtra("orderId", 0);
    from = intent.getStringExtra("from");

  }

  /**
   * 获取订单详情
   */
  private void initOrderInfo() {

    showWaitingDialog("获取订单信息");

    // The request is tagged with this activity so its requests can be looked up or cancelled by
    // tag.
    GetRequest get = OkGo.get("https://photo.example/Api/Photo/get_order_info")
        .tag(this)
        .params("id", orderId);

    get.execute(new JsonCallback<ResponseData<OrderInfo>>() {
      @Override
      @SuppressLint({"SetTextI18n", "DefaultLocale"})
      public void onSuccess(ResponseData<OrderInfo> data, Call call, Response response) {
        orderInfo = data.getData();

        tvOrderSn.setText(orderInfo.getOrderSn());
        // The int quantity is turned into text so that setText does not take it as a string
        // resource id.
        tvQuantity.setText(Integer.toString(orderInfo.getQuantity()));
        tvReceiverUsername.setText(orderInfo.getReceiver());
        tvReceiverPhone.setText(orderInfo.getLinkPhone());
        tvReceiverAddress.setText(orderInfo.getAddress());
        // Amount and payable both show getAmount to two decimals after a yuan sign; for example
        // 12.5 shows as ￥12.50.
        tvAmount.setText(String.format("￥%.2f", orderInfo.getAmount()));
        tvPayable.setText(String.format("￥%.2f", orderInfo.getAmount()));
        // The shipping-fee row shows whether the order is urgent: 是 when it is, 否 when it is not.
        tvShippingFee.setText(orderInfo.isUrgent() ? "是" : "否");

        // A null or empty shipping code means the order has not shipped, so only the not-shipped
        // panel shows.
        if (TextUtils.isEmpty(orderInfo.getShippingCode())) {
          llNotShipping.setVisibility(View.VISIBLE);
          llShippingInfo.setVisibility(View.GONE);
        } else {
          tvShippingName.setText(orderInfo.getShippingName());
          tvShippingCode.setText(orderInfo.getShippingCode());

          llNotShipping.setVisibility(View.GONE);
          llShippingInfo.setVisibility(View.VISIBLE);

        }

        // Pay status 1 shows the paid panel; any other value shows the unpaid panel.
        if (orderInfo.getPayStatus() == 1) {
          llNotPay.setVisibility(View.GONE);
          llHasPay.setVisibility(View.VISIBLE);
        } else {
          llHasPay.setVisibility(View.GONE);
          llNotPay.setVisibility(View.VISIBLE);
        }

        hideWaitingDialog();
      }

      @Override
      public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);

        LogUtils.e(e.getMessage());
        llNotPay.setEnabled(false);
        llHasPay.setEnabled(false);

        // Confirming the dialog closes the screen, because the order could not be loaded.
        showMaterialDialog("无法获取订单信息", "", "确定", "", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        }, null);
      }
    });
  }

  @OnClick({R.id.iv_back, R.id.ll_cancel_order, R.id.ll_pay_order, R.id.ll_continue})
  public void onViewClicked(View view) {
    // Back and continue share one branch that opens MainActivity.
    switch (view.getId()) {
      case R.id.iv_back:
      case R.id.ll_continue:
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        break;

      case R.id.ll_cancel_order:
        // 取消订单
        showMaterialDialog("确定要取消订单？", "", "确定", "取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The cancel request sends the user token with the fetched order's id, not the orderId
            // from the Intent.
            PostRequest post = OkGo.post("https://photo.example/Api/Photo/cancel_order")
                .tag(PrintOrderDetailsActivity.this)
                .params("token", AppConst.User.getToken())
                .params("id", orderInfo.getId());

            post.execute(new JsonCallback<ResponseData>() {
              @Override
              public void onSuccess(ResponseData data, Call call, Response response) {
                // A positive code counts as success and hides both payment panels; zero or below
                // shows the server's message in a toast.
                if (data.getCode() > 0) {
                  llNotPay.setVisibility(View.GONE);
                  llHasPay.setVisibility(View.GONE);
                } else {
                  ToastUtils.showLong(PrintOrderDetailsActivity.this, data.getMsg());
                }
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                ToastUtils.showLong(PrintOrderDetailsActivity.this, "网络故障，请重新尝试！");
              }
            });
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The negative button only dismisses the dialog.
            hideMaterialDialog();
          }
        });
        break;

      case R.id.ll_pay_order:
        // 支付订单
        PayActivity.runActivity(this, orderInfo);
        break;

      default:
        break;
    }
  }

}
