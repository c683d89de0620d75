/*
 * Shows short toasts with the application context, so a toast does not depend on the screen that
 * asked for it.
 */
package com.belvaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvaren.ui.App;

/**
 * 吐司工具类
 * May be called from any thread; the toast is always shown on the main thread.
 */
public class TUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void toast(final String msg) {
        // The thread check avoids a needless post, so on the main thread the toast is shown before
        // this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
