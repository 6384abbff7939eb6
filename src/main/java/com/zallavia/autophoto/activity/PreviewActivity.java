/*
 * Shows the watermarked ID-photo result held in AppConst.IdPhotoResult. From here the user can
 * save it as an order, go to print checkout, or abandon it. Saving requires login: without it,
 * LoginActivity starts with request code 100, and onActivityResult resumes the save on RESULT_OK.
 * createLocalOrder posts the result's file names, the selected spec and the user token. A reply
 * with code 1 hands the returned OrderInfo to PayActivity; any other reply shows the server's
 * message.
 */
package com.zallavia.autophoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zallavia.autophoto.utils.ToastUtils;
import com.zallavia.autophoto.widget.NetImageView;

import okhttp3.Call;
import okhttp3.Response;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_result)
    NetImageView ivResult;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.tv_remake)
    TextView tvRemake;
    @BindView(R.id.iv_print)
    NetImageView ivPrint;
    @BindView(R.id.ll_print)
    LinearLayout llPrint;

    public static void runActivity(Context context) {
        Intent intent = new Intent(context, PreviewActivity.class);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        llSave.setVisibility(View.VISIBLE);
        llPrint.setVisibility(View.VISIBLE);
        ivPrint.isUseCache = true;
        ivResult.isUseCache = true;
        // The preview URL is the image base URL plus the first watermarked file name, so the
        // result must hold at least one such name.
        ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_wm().get(0));
        // The print image is optional. When its list is empty, ivPrint gets no URL.
        if (AppConst.IdPhotoResult.getFile_name_print_wm().size() > 0) {
            ivPrint.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_print_wm().get(0));
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_print, R.id.ll_save, R.id.tv_remake,R.id.iv_result,R.id.iv_print})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_print:
                CheckOutPrintOrder.runActivity(this);
                break;
            case R.id.ll_save:
                if (!App.isLogin()) {
                    // Request code 100 must match the check in onActivityResult, or the order will
                    // not be created after login.
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                } else {
                    createLocalOrder();
                }
                break;
            case R.id.tv_remake:
                // Confirming launches MainActivity, and cancelling only hides the dialog.
                showMaterialDialog("确定要放弃制作?","","确定","取消",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideMaterialDialog();
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Create the order once the user has logged in
        if (requestCode == 100 && resultCode == RESULT_OK) {
            createLocalOrder();
        }
    }

    private void createLocalOrder() {
        // A waiting dialog covers the screen while the order request is built and sent.
        showWaitingDialog("正在创建订单...");
        // The request is tagged with this activity so it can be cancelled by tag. It sends type 1,
        // the value PaySuccessActivity routes to local-order details. Photo names take the first
        // entry of each list, which must be non-empty. Print names fall back to "" when their
        // lists are empty.
        OkGo.post("https://www.idphoto.example/Api/Photo/create_order")
                .tag(this)
                .params("type", 1)
                .params("photo_name", AppConst.IdPhotoResult.getFile_name().get(0))
                .params("print_name", AppConst.IdPhotoResult.getFile_name_print().isEmpty() ? "" : AppConst.IdPhotoResult.getFile_name_print().get(0))
                .params("photo_name_wm", AppConst.IdPhotoResult.getFile_name_wm().get(0))
                .params("print_name_wm", AppConst.IdPhotoResult.getFile_name_print_wm().isEmpty() ? "" : AppConst.IdPhotoResult.getFile_name_print_wm().get(0))
                .params("spec", AppConst.SelectedSpecification.getId())
                .params("token", AppConst.User.getToken())
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showWaitingDialog("正在创建订单...");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the dialog closes, the message is logged, and a toast shows
                        // the exception text.
                        hideWaitingDialog();
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(PreviewActivity.this, "订单创建失败!" + e);
                    }

                    @Override
                    public void onSuccess(ResponseData<OrderInfo> responseData, Call call, Response response) {
                        hideWaitingDialog();
                        // Only code 1 counts as created. The returned order data then goes
                        // straight to the payment screen.
                        if (responseData.getCode() == 1) {
                            PayActivity.runActivity(PreviewActivity.this, responseData.getData());
                        } else {
                            // A non-success reply keeps the user here and shows the server's
                            // message in a long toast.
                            ToastUtils.showLong(PreviewActivity.this, responseData.getMsg());
                        }
                    }
                });
    }
}
