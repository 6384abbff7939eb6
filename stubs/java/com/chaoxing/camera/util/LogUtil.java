/*
 * Stand-in for the camera library's log helper (a device library that can't be had here).
 */
package com.chaoxing.camera.util;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("JCameraView", msg);
    }
}
