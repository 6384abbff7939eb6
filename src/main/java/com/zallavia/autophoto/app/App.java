/*
 * Application class whose isLogin treats the user as logged in only when AppConst.User exists and
 * holds a non-empty token.
 */
package com.zallavia.autophoto.app;

import android.app.Application;
import android.text.TextUtils;

public class App extends Application {

    /**
     * 用户是否已登录：AppConst.User 持有 token
     */
    public static boolean isLogin() {
        return AppConst.User != null && !TextUtils.isEmpty(AppConst.User.getToken());
    }
}
