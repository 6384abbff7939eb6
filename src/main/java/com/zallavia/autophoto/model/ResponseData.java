/*
 * Generic wrapper parsed from JSON responses. isSuccess checks only code == 1, so a response that
 * reports success with another code must be judged through getCode, with its payload read from
 * getResult.
 */
package com.zallavia.autophoto.model;

/**
 * 接口返回：应用服务器以 code 1 表示成功，剪裁服务以 code 200 及 result 返回
 */
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;
    private T result;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
