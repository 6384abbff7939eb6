/*
 * Back-key handler that finishes the activity only when back is pressed twice within 2000 ms,
 * showing a toast after the first press.
 */
package com.zallavia.autophoto.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * 再按一次退出
 */
public class DoubleClickExitHelper {
    private static final long EXIT_INTERVAL = 2000;
    private final Activity activity;
    /**
     * Starting at -EXIT_INTERVAL puts the first press outside the window even just after boot,
     * since now + 2000 is never below 2000.
     */
    private long lastBackTime = -EXIT_INTERVAL;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            activity.finish();
        } else {
            lastBackTime = now;
            ToastUtils.showShort(activity, "再按一次退出程序");
        }
        // Returns true for every back press so the caller can skip the default handling; other
        // keys return false.
        return true;
    }
}
