/*
 * Otto bus that delivers each post on the main thread. Posts already on the main looper go
 * straight through; others are queued to a main-thread Handler and delivered later, in order.
 */
package com.zallavia.autophoto.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * 任意线程 post 的事件都在主线程交给订阅者
 */
public class MainThreadBus extends Bus {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // MainThreadBus.super reaches Bus.post from the anonymous Runnable; calling
                    // post here would loop back into this override.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
