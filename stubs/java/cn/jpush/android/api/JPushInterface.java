// Stand-in for the JPush client SDK entry point (cn.jpush.android.api.JPushInterface). No push
// service or push server exists here: the alias is kept on the device and its result reported
// back, the stop/resume switch is kept in the app's preferences, and a notification-opened report
// is only logged. A custom message is delivered by deliverMessage (the push service's side, called
// by whoever plays the push server) as an app-internal ordered broadcast with ACTION_MESSAGE_RECEIVED
// and the EXTRA_* keys, so the foreground screen's receiver, highest priority first, gets it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";

    public static void init(Context context) {
        Log.i(TAG, "push initialised, stopped=" + isPushStopped(context));
    }

    /**
     * Keeps the alias and answers through the callback on the main thread, as the service would
     * once the alias is registered (code 0, the alias, no tags).
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /**
     * A custom message pushed to this device: sent in order of receiver priority, unless push is
     * stopped. Returns whether it was sent.
     */
    public static boolean deliverMessage(Context context, String title, String message, String extras) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendOrderedBroadcast(intent, null);
        return true;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.i(TAG, "notification opened: msgId=" + msgId + " channel=" + whichPushSDK);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
