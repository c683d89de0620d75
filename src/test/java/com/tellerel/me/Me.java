/*
 * Helpers that drive the account screens as a person would, shared by the tests in this package.
 * type sets a TextView's text directly. tap spaces clicks apart and then runs the main looper.
 * smsCode reads the code that StubServer's UserApi recorded for a number. The sign-in helpers
 * chain these calls and return only once SPUtil holds a user.
 */
package com.tellerel.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import java.util.Objects;

import org.robolectric.Robolectric;

import stubserver.UserApi;

/** What a person does on the account screens: type, tap, read the SMS code from the phone. */
final class Me {

    private Me() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Static, so the spacing holds across every call in the process, including from one test to
     * the next.
     */
    private static long lastTap;

    /** A tap, a moment after the last one (xUtils drops a click within 300 ms of the previous). */
    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View view) {
        // Sleeps for whatever remains of 310 ms since the last tap. For example, a last tap at
        // 1000 ms and a current time of 1100 ms give a wait of 210 ms; the 310 leaves 10 ms beyond
        // the 300 ms window.
        long wait = lastTap + 310 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        // Runs the work the click posted, so callers see its direct effects before their next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Taps 获取验证码 and reads the code the server sent to the number. */
    static String smsCode(Activity a, int button, String mobile) {
        String before = UserApi.smsCode(mobile);
        tap(a, button);
        // Requires a code that differs from the one stored before the tap, so a code left from an
        // earlier request is not taken as the new one.
        Wait.until(() -> UserApi.smsCode(mobile) != null && !Objects.equals(before, UserApi.smsCode(mobile)));
        return UserApi.smsCode(mobile);
    }

    /** The login screen as the app opens it, its first page shown. */
    static LoginActivity login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Logs in with the password on the login screen. */
    static void signIn(String mobile, String password) {
        LoginActivity a = login();
        // login_switch_tv brings up the password form; signInByCode stays on the first page and so
        // does not tap it.
        tap(a, R.id.login_switch_tv);
        type(a, R.id.login_phone_et, mobile);
        type(a, R.id.login_pwd_et, password);
        tap(a, R.id.login_btn);
        Wait.until(() -> SPUtil.getInstance().getUser() != null);
    }

    /** Logs in with an SMS code on the login screen (a new number gets an account). */
    static LoginActivity signInByCode(String mobile) {
        LoginActivity a = login();
        type(a, R.id.login_phone_et, mobile);
        type(a, R.id.login_code_et, smsCode(a, R.id.login_getcode_tv, mobile));
        tap(a, R.id.login_btn);
        Wait.until(() -> SPUtil.getInstance().getUser() != null);
        return a;
    }
}
