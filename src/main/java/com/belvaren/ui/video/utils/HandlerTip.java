/*
 * Shared singleton that wraps one Handler and runs a callback after a delay in milliseconds. Any
 * thread posting through it queues work on the Looper the Handler was bound to when the class
 * loaded.
 */
package com.belvaren.ui.video.utils;

import android.os.Handler;

public class HandlerTip {
    private static HandlerTip mDelayded = new HandlerTip();

    public interface HandlerCallback {
        void postDelayed();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have a Looper or construction throws.
     */
    private Handler handler = new Handler();

    public static HandlerTip getInstance() {
        return mDelayded;
    }

    public Handler getHandler() {
        return handler;
    }

    public void postDelayed(int time, final HandlerCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.postDelayed();
            }
        }, time);
    }
}
