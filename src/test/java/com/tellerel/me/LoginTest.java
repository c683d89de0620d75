/*
 * Covers each way of signing in, resetting the password, logging out and deleting the account,
 * checking the user SPUtil stores and the drawer text on MainActivity. setUp resets StubServer and
 * clears the stored user. It also marks the app as initialised and gives JVerificationInterface a
 * pre-login answer with no number, which only the one-click test replaces. Screens are driven
 * through Me's type and tap, and server replies are awaited with Wait.until.
 */
package com.tellerel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.belvaren.modle.UserBean;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.SettingActivity;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in (SMS code, password, one-click, third party), reset the password, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        SPUtil.getInstance().setUser(null);
        App.getInstance().setInitInApp(true);
        JVerificationInterface.setPreLoginAnswer(7001, "no operator network");
        JVerificationInterface.setNumber(null);
    }

    private static UserBean user() {
        return SPUtil.getInstance().getUser();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void smsCodeLoginStoresTheUserAndUpdatesTheDrawer() {
        // MainActivity is built before the login, so its drawer already exists when the login
        // stores the user.
        MainActivity main = main();
        LoginActivity login = Me.signInByCode("13900000001");
        assertEquals("13900000001", user().getMobile());
        assertTrue(login.isFinishing());
        // The drawer updates after the login finishes, so it is polled until it shows the stored
        // nickname.
        Wait.until(() -> user().getNickname().equals(Me.text(main, R.id.click_to_login_tv)));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = Me.login();
        Me.type(login, R.id.login_phone_et, "13800000007");
        // Appending a digit to the code the server sent turns it into a code the server never
        // sent.
        Me.type(login, R.id.login_code_et, Me.smsCode(login, R.id.login_getcode_tv, "13800000007") + "9");
        Me.tap(login, R.id.login_btn);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user());
    }

    @Test
    public void passwordLogin() {
        Me.signIn("13800000007", "qiqi2024");
        assertEquals("7", user().getUid());
        assertEquals("读者七", user().getNickname());
    }

    @Test
    public void oneClickLoginWhenPreLoginSucceeded() {
        JVerificationInterface.setPreLoginAnswer(7000, "ok");
        JVerificationInterface.setNumber("13800000008");
        LoginActivity login = Me.login();
        Me.tap(login, R.id.onekey_login_btn);
        Wait.until(() -> user() != null);
        assertEquals("8", user().getUid());
    }

    @Test
    public void thirdPartyLogin() {
        LoginActivity login = Me.login();
        Me.tap(login, R.id.login_wx_iv);
        // completeSignIn finishes the platform sign-in that the tap started, handing the app an
        // open id and a nickname.
        ShareSDK.getPlatform(Wechat.NAME).completeSignIn("wx-openid-8", "微信读者", "");
        Wait.until(() -> user() != null);
        assertEquals("8", user().getUid());
        assertEquals("2", user().getLogintype());
        // the main screen's user refresh keeps what the session's login gave
        UserBean signedIn = user();
        main();
        // Compares by identity: the refresh stores a new UserBean object, and the wait lasts until
        // that object has replaced the one from the login.
        Wait.until(() -> user() != signedIn);
        assertEquals("2", user().getLogintype());
        assertEquals(signedIn.getWsqloginurl(), user().getWsqloginurl());
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        LoginActivity login = Me.login();
        Me.type(login, R.id.login_phone_et, "13800000007");
        Me.tap(login, R.id.login_forget_tv);
        Me.type(login, R.id.sms_code_et, Me.smsCode(login, R.id.sms_getcode_tv, "13800000007"));
        Me.type(login, R.id.sms_pwd_et, "newpass99");
        Me.tap(login, R.id.sms_submit_btn);
        // login_btn existing again marks the return from the reset page to the login page, where
        // the new password is already filled in.
        Wait.until(() -> login.findViewById(R.id.login_btn) != null);
        assertEquals("newpass99", Me.text(login, R.id.login_pwd_et));
        Me.tap(login, R.id.login_btn);
        Wait.until(() -> user() != null);
        assertEquals("7", user().getUid());
    }

    @Test
    public void logOutClearsTheUserAndTheDrawer() {
        Me.signIn("13800000007", "qiqi2024");
        MainActivity main = main();
        Wait.until(() -> "读者七".equals(Me.text(main, R.id.click_to_login_tv)));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Me.tap idles the looper after the click, so the user is cleared and the drawer text is
        // reset before the assertions run.
        Me.tap(settings, R.id.setting_tuichu);
        assertNull(user());
        assertEquals("注册/登录", Me.text(main, R.id.click_to_login_tv));
    }

    @Test
    public void accountDeletionLogsOutAndTheOldLoginFails() {
        Me.signIn("13800000008", "baba2024");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Me.tap(settings, R.id.setting_unres);
        // The deletion asks for confirmation in a dialog; clear_yes confirms it, and the wait
        // covers the server reply, the clearing of the user and the closing of settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_yes).performClick();
        Wait.until(() -> user() == null && settings.isFinishing());
        LoginActivity login = Me.login();
        // login_switch_tv brings up the password form before the old credentials are tried.
        Me.tap(login, R.id.login_switch_tv);
        Me.type(login, R.id.login_phone_et, "13800000008");
        Me.type(login, R.id.login_pwd_et, "baba2024");
        Me.tap(login, R.id.login_btn);
        Wait.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user());
    }
}
