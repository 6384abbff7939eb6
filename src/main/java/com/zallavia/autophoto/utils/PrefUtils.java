/*
 * Typed getters and setters over one private SharedPreferences file named config. It also saves
 * and loads the current UserServer as a JSON string under user_server.
 */
package com.zallavia.autophoto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zallavia.autophoto.model.UserServer;

/**
 * 本地设置
 */
public class PrefUtils {
    private static final String NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes asynchronously: the next read sees the value at once, but it may not be on
        // disk yet.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveUserServerInfo(Context context, UserServer user) {
        setString(context, "user_server", new Gson().toJson(user));
    }

    /**
     * 未保存过时返回 null
     */
    public static UserServer getUserServerInfo(Context context) {
        String json = getString(context, "user_server", "");
        // An empty stored string is treated like no entry and returns null instead of being
        // parsed.
        return TextUtils.isEmpty(json) ? null : ConvertUtils.<UserServer>fromJson(json, UserServer.class);
    }
}
