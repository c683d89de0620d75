/*
 * Schedules and cancels a delayed background toast through a lazily created singleton that posts
 * to the main looper. delayNotify sets the quit flag and posts the runnable 500 ms later.
 * removeNotify clears the flag and removes the runnable, and the runnable shows the hint only if
 * the flag is still set.
 */
package com.ng.antihijack;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class AntiHiJack {
    private static final String TAG = "AntiHiJack";
    private static AntiHiJack INSTANCE;
    private Context mContext;
    private boolean isQuit = false;
    private Handler handler;
    private Runnable r;

    private AntiHiJack(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        r = new Runnable() {
            @Override
            public void run() {
                if (isQuit()) {
                    AntiHiJack.this.showCoveredHint();
                }
            }
        };
    }

    /**
     * After creation, the argument is used only to fill mContext if it is null.
     */
    public static AntiHiJack getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AntiHiJack.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AntiHiJack(context);
                }
            }
        }
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }

    /**
     * Shows the background hint after 500 ms unless an activity resumes first.
     */
    public synchronized void delayNotify(final Activity activity) {
        if (!isNeedNotify(activity)) {
            return;
        }
        setQuit(true);
        // Removing first leaves a single pending runnable, so repeated pauses restart the 500 ms
        // wait.
        handler.removeCallbacks(r);
        handler.postDelayed(r, 500);
    }

    public synchronized void removeNotify() {
        if (isQuit()) {
            setQuit(false);
            handler.removeCallbacks(r);
        }
    }

    public synchronized boolean isNeedNotify(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "activity == null, not notify");
            return false;
        }
        // Any non-null activity passes, since a class name is never empty.
        return !TextUtils.isEmpty(activity.getClass().getName());
    }

    public void showCoveredHint() {
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, "\u5e94\u7528\u5df2\u7ecf\u5207\u6362\u5230\u540e\u53f0", Toast.LENGTH_SHORT).show();
    }
}
