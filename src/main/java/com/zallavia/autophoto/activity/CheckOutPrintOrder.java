/*
 * Checkout screen for ordering printed ID photos. It fills the receiver's name, phone and address
 * from saved preferences, shows the watermarked print image, and keeps a running price as the
 * quantity and urgent option change. onViewClicked routes every tap: editing a receiver field
 * through an input dialog, changing the quantity, or starting checkout. Checkout needs a logged-in
 * user; otherwise LoginActivity is opened for a result and onActivityResult resumes order
 * creation. createPrintOrder checks the three receiver fields and posts the order using the photo
 * result and specification held in AppConst. It saves the receiver details and opens the payment
 * screen when the server returns code 1.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.PrefUtils;
import com.zallavia.autophoto.utils.ToastUtils;
import com.zallavia.autophoto.widget.NetImageView;

import okhttp3.Call;
import okhttp3.Response;

public class CheckOutPrintOrder extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_print)
    NetImageView ivPrint;
    @BindView(R.id.tv_receiver_username)
    TextView tvReceiverUsername;
    @BindView(R.id.ll_receiver_username)
    RelativeLayout llReceiverUsername;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @BindView(R.id.ll_receiver_phone)
    RelativeLayout llReceiverPhone;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.ll_receiver_address)
    RelativeLayout llReceiverAddress;
    @BindView(R.id.btn_check_out)
    Button btnCheckOut;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.btn_minus)
    ImageButton btnMinus;
    @BindView(R.id.tv_order_sum)
    TextView tvOrderSum;
    @BindView(R.id.ck_urgent)
    CheckBox ckUrgent;

    /**
     * Needs no extras because the screen reads its photo data from AppConst and its receiver
     * details from preferences.
     */
    public static void runActivity(Context context) {
        Intent intent = new Intent(context, CheckOutPrintOrder.class);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_order);
        // Prices the quantity already shown in the layout, so a total is visible before any tap.
        initView();
        updateOrderSum();
    }

    /**
     * Fills the receiver rows from preferences, each defaulting to an empty string. It loads the
     * preview from the first entry of the watermarked print file list appended to the image base
     * URL, so that list must hold at least one entry here, whereas createPrintOrder checks the
     * same list for emptiness.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // 读取缓存的用户信息
        String username = PrefUtils.getString(this, "receiver_username", "");
        // These keys are written only in the onSuccess callback of createPrintOrder, so a first
        // visit shows empty rows.
        tvReceiverUsername.setText(username);
        String phone = PrefUtils.getString(this, "receiver_phone", "");
        tvReceiverPhone.setText(phone);
        String address = PrefUtils.getString(this, "receiver_address", "");
        tvReceiverAddress.setText(address);
        // 获取合成的打印证件照
        ivPrint.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_print_wm().get(0));
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.iv_back, R.id.ll_receiver_username, R.id.ll_receiver_phone, R.id.ll_receiver_address, R.id.btn_check_out, R.id.btn_add, R.id.btn_minus, R.id.ck_urgent})
    public void onViewClicked(View view) {
        // One handler serves all eight click-bound views; each receiver row opens the shared input
        // dialog prefilled with that row's current text.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_receiver_username:
                showInputDialog("收件人姓名", tvReceiverUsername.getText().toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming copies the dialog text only into the row; nothing is saved
                        // until an order request succeeds.
                        tvReceiverUsername.setText(inputServer.getText());
                        hideInputDialog();
                    }
                });
                break;
            case R.id.ll_receiver_phone:
                showInputDialog("联系方式", tvReceiverPhone.getText().toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvReceiverPhone.setText(inputServer.getText());
                        hideInputDialog();
                    }
                });
                break;
            case R.id.ll_receiver_address:
                showInputDialog("收件地址", tvReceiverAddress.getText().toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvReceiverAddress.setText(inputServer.getText());
                        hideInputDialog();
                    }
                });
                break;
            case R.id.btn_check_out:
                // 先判断用户是否登录
                if (!App.isLogin()) {
                    // 未登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Request code 100 is matched in onActivityResult, so a successful login goes
                    // straight on to order creation.
                    startActivityForResult(intent, 100);
                } else {
                    // 创建订单
                    createPrintOrder();
                }
                break;
            case R.id.btn_add:
                // 打印份数增加
                int num = Integer.parseInt(tvQuantity.getText().toString());
                num++;
                tvQuantity.setText(Integer.toString(num));
                updateOrderSum();
                break;
            case R.id.btn_minus:
                // 打印份数减少
                int num2 = Integer.parseInt(tvQuantity.getText().toString());
                // The quantity never drops below 1; pressing minus at 1 writes 1 again and still
                // reprices.
                if (num2 > 1) {
                    num2--;
                } else {
                    num2 = 1;
                }
                tvQuantity.setText(Integer.toString(num2));
                updateOrderSum();
                break;
            case R.id.ck_urgent:
                // 加急
                updateOrderSum();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled login, leaves the screen unchanged with no order
        // created.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            createPrintOrder();
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateOrderSum() {

        // The first copy costs 14.9, each extra copy adds 5, and urgent adds 15. For example,
        // quantity 3 with urgent checked gives 14.9 + 2×5 + 15 = 39.9, shown as "￥39.90".
        double sum = 14.9 + (Integer.parseInt(tvQuantity.getText().toString()) - 1) * 5;
        if (ckUrgent.isChecked()) {
            // 加急
            sum += 15;
        }
        tvOrderSum.setText(String.format("￥%.2f", sum));
    }

    /**
     * 创建订单
     */
    private void createPrintOrder() {
        // 获取收件人信息
        final String username = tvReceiverUsername.getText().toString();
        final String address = tvReceiverAddress.getText().toString();
        final String phone = tvReceiverPhone.getText().toString();
        // The checks below run in the order name, phone, address and stop at the first empty one
        // with a short toast, so no request is sent with a blank receiver field.
        int quantity = Integer.parseInt(tvQuantity.getText().toString());
        // 校验收件信息
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort(this, "请先填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请先填写收货联系方式");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(this, "请先填写收货地址");
            return;
        }
        // 发起网络请求
        OkGo.<ResponseData<OrderInfo>>post("https://www.idphoto-service.example/Api/Photo/create_order")
                .tag(this)
                .params("type", 2)
                .params("spec", AppConst.SelectedSpecification.getId())
                .params("quantity", quantity)
                .params("receiver", username)
                .params("address", address)
                .params("link_phone", phone)
                .params("photo_name", AppConst.IdPhotoResult.getFile_name().get(0))
                .params("print_name", AppConst.IdPhotoResult.getFile_name_print().isEmpty() ? "" : AppConst.IdPhotoResult.getFile_name_print().get(0))
                .params("photo_name_wm", AppConst.IdPhotoResult.getFile_name_wm().get(0))
                .params("print_name_wm", AppConst.IdPhotoResult.getFile_name_print_wm().isEmpty() ? "" : AppConst.IdPhotoResult.getFile_name_print_wm().get(0))
                .params("is_urgent", ckUrgent.isChecked() ? 1 : 0)
                .params("token", AppConst.User.getToken())
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    // The order is posted tagged with this activity, with type 2, the selected
                    // specification id, the quantity, and the receiver fields. It also sends the
                    // first photo and watermarked photo names, the first print names (or an empty
                    // string when those lists are empty), is_urgent as 1 or 0, and the user token.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The waiting dialog is hidden again in both onSuccess and onError, so
                        // every outcome dismisses it.
                        showWaitingDialog("正在创建订单...");
                    }

                    @Override
                    public void onSuccess(ResponseData<OrderInfo> responseData, Call call, Response response) {
                        // The receiver details are saved whenever a parsed response arrives,
                        // whatever its code, so initView prefills them on the next visit.
                        PrefUtils.setString(CheckOutPrintOrder.this, "receiver_username", username);
                        PrefUtils.setString(CheckOutPrintOrder.this, "receiver_address", address);
                        PrefUtils.setString(CheckOutPrintOrder.this, "receiver_phone", phone);
                        hideWaitingDialog();
                        // Only code 1 opens PayActivity with the returned OrderInfo; any other
                        // code shows the server's message in a long toast.
                        if (responseData.getCode() == 1) {
                            PayActivity.runActivity(CheckOutPrintOrder.this, responseData.getData());
                        } else {
                            ToastUtils.showLong(CheckOutPrintOrder.this, responseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Dismisses the waiting dialog, logs the exception message and shows a
                        // short toast with the exception appended; the screen stays open, so the
                        // user can tap check-out again.
                        super.onError(call, response, e);
                        hideWaitingDialog();
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(CheckOutPrintOrder.this, "订单创建失败!" + e);
                    }
                });
    }
}
