/*
 * OkGo callback that parses the response body with Gson into the type argument of the concrete
 * subclass.
 */
package com.zallavia.autophoto.parse;

import com.lzy.okgo.callback.AbsCallback;
import com.zallavia.autophoto.utils.ConvertUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 用 Gson 把返回内容转换为子类类型参数所给的类型
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // Reads T from the subclass's generic superclass, so the callback must be subclassed with
        // a concrete type, e.g. new JsonCallback<ResponseData<UserServer>>() {}. A raw subclass
        // makes the cast throw ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return ConvertUtils.fromJson(response.body().string(), type);
    }
}
