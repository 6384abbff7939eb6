/*
 * Logs the device in by posting AppConst.PhoneIMEI to the app server. On a successful response it
 * stores the returned user in AppConst.User and in preferences, sets RESULT_OK and closes, so a
 * caller using startActivityForResult can detect success. A server failure message or a network
 * error shows a toast and keeps the screen open for another try.
 */
package com.zallavia.autophoto.activity;

import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.model.UserServer;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.PrefUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以设备号登录，成功后返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The waiting dialog cannot be cancelled, so both callbacks below hide it before doing
        // anything else.
        showWaitingDialog("正在登录...");
        OkGo.post("http://www.photo-service.example/Api/User/login_or_register_by_imei")
                .tag(this)
                .params("imei", AppConst.PhoneIMEI)
                .execute(new JsonCallback<ResponseData<UserServer>>() {
                    @Override
                    public void onSuccess(ResponseData<UserServer> userServerResponseData, Call call, Response response) {
                        hideWaitingDialog();
                        // isSuccess checks only code == 1. Any other code shows the server's msg
                        // after the failure text.
                        if (userServerResponseData.isSuccess()) {
                            AppConst.User = userServerResponseData.getData();
                            // Persists the user as JSON so getUserServerInfo can restore it later.
                            // AppConst.User alone lives only in memory.
                            PrefUtils.saveUserServerInfo(LoginActivity.this, AppConst.User);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort(LoginActivity.this, "登录失败！" + userServerResponseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent's error handling runs first, then the dialog is hidden and
                        // the exception's text is shown.
                        super.onError(call, response, e);
                        hideWaitingDialog();
                        ToastUtils.showShort(LoginActivity.this, "登录失败！" + e);
                    }
                });
    }
}
