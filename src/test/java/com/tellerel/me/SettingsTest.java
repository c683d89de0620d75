/*
 * Drives the settings screen with Robolectric against the stub server. Each test builds a fresh
 * SettingActivity, and where a row opens another screen, it starts that screen from the intent the
 * settings screen launched. setUp starts and resets the stub server, then replaces any stored user
 * by signing in with user 7's phone and password, so no earlier test's state carries over. Results
 * that come back through the server are awaited with Wait.until before the assertions. Local
 * effects, such as the cache file and the push toggle, are checked at once.
 */
package com.tellerel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.belvaren.ui.activity.ChangePhoneActivity;
import com.belvaren.ui.activity.SettingActivity;
import com.belvaren.ui.activity.WebViewActivity2;
import com.belvaren.ui.activity.ZQ_FeedBackActivity;
import com.belvaren.ui.fragments.BindNewPhoneFragment;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings list and the screens it opens, for user 7 signed in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // The order matters: the server is reset and the stored user is cleared before Me.signIn
        // runs, so the user left stored afterwards belongs to this test alone.
        StubServer.start();
        StubServer.reset();
        SPUtil.getInstance().setUser(null);
        Me.signIn("13800000007", "qiqi2024");
    }

    /**
     * Builds a brand-new settings screen on every call. A second call therefore reads whatever the
     * first one left stored, not the earlier screen's views; thePushSwitchKeepsItsState and
     * changingThePhoneNeedsBothCodes rely on this.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Takes the next started intent of from, fails unless it names type, and builds that activity
     * from the same intent so its extras arrive. A missing intent surfaces here as a
     * NullPointerException rather than as an assertion failure.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theListShowsTheUser() {
        SettingActivity s = settings();
        // The expected strings are what user 7's stored profile holds for the nickname, signature
        // and phone rows, plus the font-size row's label.
        assertEquals("读者七", Me.text(s, R.id.setting_nickname_tv));
        assertEquals("喜欢看新闻", Me.text(s, R.id.setting_sign_tv));
        assertEquals("13800000007", Me.text(s, R.id.setting_phone_tv));
        assertEquals("标准", Me.text(s, R.id.fontsize_tv));
    }

    @Test
    public void clearCacheEmptiesItAndTheSizeFollows() throws Exception {
        SettingActivity s = settings();
        // Writing a 5000-byte file into the cache dir makes the cache size non-zero. getCacheSize
        // is then called by hand, because the size shown at setup was measured before the file
        // existed.
        File junk = new File(s.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        s.getCacheSize();
        assertNotEquals("0B", Me.text(s, R.id.setting_cache_tv));
        Me.tap(s, R.id.setting_cache);
        // The confirm button belongs to the dialog the cache row opened, so it is looked up on the
        // latest dialog, not on the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_yes).performClick();
        assertFalse(junk.exists());
        // Both the file and the label are checked; the label reading 0B proves the size was
        // measured again after clearing.
        assertEquals("0B", Me.text(s, R.id.setting_cache_tv));
    }

    @Test
    public void aNewSignatureIsStoredAndShown() {
        SettingActivity s = settings();
        Me.tap(s, R.id.setting_sign);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.changname_edit)).setText("每天读新闻");
        Me.tap(d.findViewById(R.id.changename_confirm));
        Wait.until(() -> "每天读新闻".equals(Me.text(s, R.id.setting_sign_tv)));
        assertEquals("每天读新闻", SPUtil.getInstance().getUser().getDesc());
    }

    @Test
    public void thePushSwitchKeepsItsState() {
        ToggleButton push = settings().findViewById(R.id.setting_push);
        // The switch starts checked. One tap must carry over into a newly built settings screen,
        // which holds only if the state is stored outside the activity.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(((ToggleButton) settings().findViewById(R.id.setting_push)).isChecked());
    }

    @Test
    public void changingThePhoneNeedsBothCodes() {
        SettingActivity s = settings();
        Me.tap(s, R.id.phone_change);
        // The change takes two rounds on the same screen. The old number's SMS code moves it to
        // BindNewPhoneFragment, then the new number with its own code finishes the activity.
        ChangePhoneActivity c = next(s, ChangePhoneActivity.class);
        // Me.smsCode is given the code button and a number each time, so each round uses a code
        // for the number it names.
        Me.type(c, R.id.sms_code_et, Me.smsCode(c, R.id.sms_getcode_tv, "13800000007"));
        Me.tap(c, R.id.sms_submit_btn);
        Wait.until(() -> c.getSupportFragmentManager().findFragmentById(R.id.change_phone_fl) instanceof BindNewPhoneFragment);
        Me.type(c, R.id.sms_phone_et, "13900000077");
        Me.type(c, R.id.sms_code_et, Me.smsCode(c, R.id.sms_getcode_tv, "13900000077"));
        Me.tap(c, R.id.sms_submit_btn);
        Wait.until(c::isFinishing);
        // A freshly built settings screen must show the new number, which shows the change reached
        // the stored user.
        assertEquals("13900000077", Me.text(settings(), R.id.setting_phone_tv));
    }

    @Test
    public void feedbackReachesTheServer() {
        SettingActivity s = settings();
        Me.tap(s, R.id.feedback_user);
        ZQ_FeedBackActivity f = next(s, ZQ_FeedBackActivity.class);
        Me.type(f, R.id.feedback_content_et, "字体再大一点");
        Me.tap(f, R.id.feedback_submit_btn);
        Wait.until(f::isFinishing);
        // Checked on the server side: some recorded request must carry both the typed content and
        // uid 7, the signed-in user.
        assertTrue(StubServer.requests().stream().anyMatch(c -> "字体再大一点".equals(c.p("content")) && "7".equals(c.p("uid"))));
    }

    @Test
    public void eachWebRowOpensItsPage() {
        SettingActivity s = settings();
        // The three arrays are parallel: row i must open a WebViewActivity2 titled titles[i] that
        // loads string resource urls[i]. For example, i = 1 pairs setting_protocol_shengming with
        // 用户协议 and protocol_url.
        int[] rows = {R.id.setting_personal_list, R.id.setting_protocol_shengming, R.id.setting_searchnew, R.id.setting_thirdsdk_list};
        String[] titles = {"个人信息收集清单", "用户协议", "隐私政策", "第三方信息共享清单"};
        int[] urls = {R.string.personallist_url, R.string.protocol_url, R.string.privacy_url, R.string.thirdsdklist_url};
        for (int i = 0; i < rows.length; i++) {
            Me.tap(s, rows[i]);
            // next consumes one started intent per row, so each tap is matched against its own
            // page and never against an earlier one.
            WebViewActivity2 page = next(s, WebViewActivity2.class);
            assertEquals(titles[i], Me.text(page, R.id.stitle_tv_content));
            assertEquals(s.getString(urls[i]), shadowOf((WebView) page.findViewById(R.id.webview2_wv)).getLastLoadedUrl());
        }
    }
}
