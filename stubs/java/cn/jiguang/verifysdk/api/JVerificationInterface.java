// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api.JVerificationInterface), the
// operator's one-click phone login. There is no SIM card or operator here, so pre-login answers
// that one-click login is not available (any code but 7000), unless a test sets another answer
// with setPreLoginAnswer. loginAuth succeeds (code 6000) only after that, for the number a test
// gives with setNumber; its token is that number in Base64. Answers arrive on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class JVerificationInterface {
    private static final String TAG = "JVerificationInterface";
    /** Code of the pre-login answer "one-click login is not available on this device". */
    public static final int PRE_LOGIN_UNAVAILABLE = 7001;

    private static volatile boolean debugMode;
    private static volatile int preLoginCode = PRE_LOGIN_UNAVAILABLE;
    private static volatile String preLoginContent = "no operator network for one-click login";
    private static volatile String number;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Set-up needs nothing here; it answers code 0 with a short message. */
    public static void init(Context context, final RequestCallback<String> callback) {
        if (debugMode) {
            Log.d(TAG, "init");
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(0, "init done");
                }
            });
        }
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final int code = preLoginCode;
        final String content = preLoginContent;
        if (debugMode) {
            Log.d(TAG, "preLogin timeout=" + timeout + " -> " + code + " " + content);
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(code, content, new JSONObject());
                }
            });
        }
    }

    /** The one-click sign-in: code 6000 with the operator's token, else 6001 with a message. */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
        final String phone = number;
        final boolean ok = preLoginCode == 7000 && phone != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onResult(6000, android.util.Base64.encodeToString(phone.getBytes(), android.util.Base64.NO_WRAP), "CM");
                } else {
                    listener.onResult(6001, "one-click login not available", null);
                }
            }
        });
    }

    /** Used by tests only: the phone number of this device's SIM card. */
    public static void setNumber(String phone) {
        number = phone;
    }

    /** Used by tests only: the answer later preLogin calls give (7000 = one-click login available). */
    public static void setPreLoginAnswer(int code, String content) {
        preLoginCode = code;
        preLoginContent = content;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
