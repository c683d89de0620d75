/*
 * Tests the share panel that an article's share button opens, and the WeChat entry activity. setUp
 * resets the stub server, leaves no user signed in, opens article 1001 through
 * NewsDetailTest.open, waits for its title, taps share, and waits for the share-count request.
 * Every test therefore starts with the panel shown and that request already recorded. The panel is
 * reached through OnekeyShare.getLastShown and its tiles are tapped by label. Results are read
 * from the clipboard, toasts, the stub server's data or the poster's QR code.
 */
package com.tellerel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.belvaren.ui.activity.NewsDetailTest;
import com.belvaren.ui.activity.WelcomeActivity;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.dialog.HaiBaoShowDialog;
import com.belvaren.utils.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellerel.R;
import com.tellerel.Wait;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sharing an article: the panel, copy link, a completed share and its count, the poster; the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private XF_NewsHtmlDetailActivity2 article;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        SPUtil.getInstance().setUser(null);
        article = NewsDetailTest.open("1001", "城市新闻中心今日启用");
        Wait.until(() -> "城市新闻中心今日启用".equals(((TextView) article.findViewById(R.id.text_title)).getText().toString()));
        try {
            // xUtils drops a tap within 300 ms of the last one, also one in the test before: the old panel would stay.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        article.findViewById(R.id.newdetail_share).performClick();
        // The opening panel counts the share; waited for here, so that request cannot reach the next test's data.
        Wait.until(() -> countRequest() != null);
    }

    /**
     * Returns the first recorded request whose s parameter contains News/addShareCount, or null
     * while none has arrived. String.valueOf turns a missing parameter into the text null instead
     * of throwing.
     */
    private static StubServer.Call countRequest() {
        return StubServer.requests().stream().filter(c -> String.valueOf(c.p("s")).contains("News/addShareCount")).findFirst().orElse(null);
    }

    /** Taps the panel's tile with that label. */
    private static void tap(View root, String label) {
        // A TextView whose text equals the label is a tile's caption, and the click goes to its
        // parent, the tile. The walk covers all children, so every matching tile is clicked.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            ((View) root.getParent()).performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), label);
        }
    }

    private static String sharedLink() {
        return OnekeyShare.getLastShown().getUrl();
    }

    @Test
    public void panelShowsArticleAndCopiesLink() {
        OnekeyShare panel = OnekeyShare.getLastShown();
        assertEquals("城市新闻中心今日启用", panel.getTitle());
        // The link is the newsview address for nid 1001 with share=1. Only its start is checked,
        // so further parameters may follow.
        assertTrue(sharedLink().startsWith("https://app.news.example/city/index.php?s=/Public/newsview/nid/1001&share=1"));
        assertTrue(panel.getDialog().isShowing());
        tap(panel.getDialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager cm = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the panel's link exactly.
        assertEquals(sharedLink(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedShareShowsSuccessAndCounts() {
        // Once the share is reported complete on Wechat, the success toast is awaited. Then the
        // stub data's news row 1001, found through the count request from setUp, must reach
        // sharecount 1.
        OnekeyShare.getLastShown().complete("Wechat");
        Wait.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> news = countRequest().data().find("news", "nid", "1001");
        Wait.until(() -> "1".equals(news.get("sharecount")));
    }

    @Test
    public void posterShowsTitleAndQrCodeOfLink() throws Exception {
        OnekeyShare panel = OnekeyShare.getLastShown();
        tap(panel.getDialog().getWindow().getDecorView(), "海报");
        HaiBaoShowDialog poster = (HaiBaoShowDialog) ShadowDialog.getLatestDialog();
        assertEquals("城市新闻中心今日启用", ((TextView) poster.findViewById(R.id.haibao_title)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        // The QR image is read as ARGB pixels, one int each and width times height of them, the
        // form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code must hold exactly the link the panel shares.
        assertEquals(sharedLink(), decoded);
    }

    @Test
    public void weChatCardOpensAppAndShowsExtInfo() {
        // The entry activity is only created, not resumed, because its callbacks are called
        // directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // A message with no media object makes the entry start WelcomeActivity.
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        // With an app extend object attached, its extInfo text is shown as a toast.
        ext.extInfo = "nid=1001";
        msg.mediaObject = ext;
        entry.onShowMessageFromWXReq(msg);
        assertEquals("nid=1001", ShadowToast.getTextOfLatestToast());
    }
}
