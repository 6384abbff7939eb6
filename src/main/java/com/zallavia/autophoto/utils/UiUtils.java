/*
 * Returns the display metrics of the context's resources, which hold screen size and density.
 */
package com.zallavia.autophoto.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 界面工具
 */
public class UiUtils {

    public static DisplayMetrics getScreenWH(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
