/*
 * Feeds push payloads to the notification receiver activity and to a screen that is already open.
 * tap() wraps an extras object in a JMessageExtra JSON string with a fixed title and message id,
 * then builds HwJpushReceiverActivity with it. The tests read the intent the receiver started and
 * check that the receiver finished itself. The last test delivers a message while BaozhiActivity
 * is open, checks the title of the dialog it shows, and checks that the dialog's OK button opens
 * the article. setUp marks the app as initialised and clears any stored user before each test.
 */
package com.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.services.HwJpushReceiverActivity;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.fragments.BaozhiActivity;
import com.belvaren.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** A tapped notification opens its item; a message pushed while the app is open shows a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * atype 1 with nid 1001 and isHeadLine 0. The same JSON serves as notification extras and as
     * the extras of a pushed message, so both paths must open article 1001.
     */
    private static final String ARTICLE = "{\"atype\":\"1\",\"data\":{\"nid\":\"1001\",\"rtype\":\"1\",\"tid\":\"303\",\"isHeadLine\":\"0\"}}";

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        App.getInstance().setInitInApp(true);
        // Every push test runs as a guest.
        SPUtil.getInstance().setUser(null);
    }

    private static HwJpushReceiverActivity tap(String extras) {
        // The extras are spliced in unquoted, so n_extras carries a JSON object, not a string
        // holding JSON.
        Intent notification = new Intent().putExtra("JMessageExtra",
                "{\"n_title\":\"城市新闻中心今日启用\",\"msg_id\":\"5\",\"rom_type\":0,\"n_extras\":" + extras + "}");
        return Robolectric.buildActivity(HwJpushReceiverActivity.class, notification).setup().get();
    }

    @Test
    public void notificationForAnArticleOpensThatArticle() {
        HwJpushReceiverActivity a = tap(ARTICLE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((NewsBean) next.getSerializableExtra("newbean")).getNid());
        assertEquals("push", next.getStringExtra("from"));
        // The receiver hands off and finishes in the same setup, so no waiting is needed here.
        assertTrue(a.isFinishing());
    }

    @Test
    public void headlineNotificationOpensTheWriterPage() {
        HwJpushReceiverActivity a = tap("{\"atype\":\"1\",\"data\":{\"nid\":\"1001\",\"rtype\":\"1\",\"isHeadLine\":\"1\",\"celebrityid\":\"132\"}}");
        // With isHeadLine 1 the receiver finishes only later: the writer's nickname "城市发布" is not
        // in the payload, so it must come from a server answer for celebrityid 132 before the
        // writer page is started.
        Wait.until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DingYueHaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("城市发布", ((DingYueHaoBean) next.getSerializableExtra("bean")).getNickname());
    }

    @Test
    public void messagePushedWhileOpenShowsADialogAndViewOpensTheItem() {
        BaozhiActivity screen = Robolectric.buildActivity(BaozhiActivity.class,
                new Intent().putExtra("npurl", "https://portal.example/service/bus.html").putExtra("title", "公交查询")).setup().get();
        // The returned flag is asserted before any dialog is looked for.
        assertTrue(JPushInterface.deliverMessage(screen, "城市新闻中心今日启用", "新闻中心面向市民开放。", ARTICLE));
        // The dialog is shown through posted work, so the looper is idled before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("城市新闻中心今日启用", ((TextView) dialog.findViewById(R.id.push_message_title)).getText().toString());
        dialog.findViewById(R.id.push_message_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((NewsBean) next.getSerializableExtra("newbean")).getNid());
    }
}
