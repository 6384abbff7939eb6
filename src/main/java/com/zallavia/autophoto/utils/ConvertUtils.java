/*
 * Thin Gson wrapper that turns a JSON string into an object of the given reflective type, using a
 * new Gson per call.
 */
package com.zallavia.autophoto.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 转换
 */
public class ConvertUtils {

    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
