/*
 * Stand-in for OkGo's callback base (no registry serves OkGo). convertSuccess runs on the HTTP
 * thread; onBefore, onSuccess and onError run on the main thread.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
        Log.e("OkGo", "request failed", e);
    }
}
