/*
 * Robolectric tests of reading an article against the stub server. open builds the detail activity
 * with the extras a list row sends, and text reads a TextView. shown lays out a view tree at phone
 * size and collects the text of every visible TextView, so tests can find content in the activity
 * window and in dialogs alike. signIn stores a user with uid 7 directly in SPUtil, and setup
 * clears it, so each test picks its own signed-in state. Results arrive asynchronously, so checks
 * are polled with Wait.until.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reading an article: page and counts, comments, replies, praise, favourite, font size, related news. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Tests that need a user call signIn, before or after opening, depending on what they
        // check.
        SPUtil.getInstance().setUser(null);
    }

    /** As a list row opens an article. */
    public static XF_NewsHtmlDetailActivity2 open(String nid, String title) {
        // The activity reads three extras, "newbean", "from" and "tid"; the bean carries the
        // article id, title, tid 303 and rtype "1".
        NewsBean nb = new NewsBean();
        nb.setNid(nid);
        nb.setTid("303");
        nb.setRtype("1");
        nb.setTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XF_NewsHtmlDetailActivity2.class);
        intent.putExtra("newbean", nb);
        intent.putExtra("from", "newsitem");
        intent.putExtra("tid", "303");
        return Robolectric.buildActivity(XF_NewsHtmlDetailActivity2.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All text shown in a window, after laying it out at phone size. */
    static String shown(View root) {
        // ListView and RecyclerView only create their row views during layout, so without this
        // measure and layout, list text such as comments or related news would never be collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Only this view's own visibility is checked; INVISIBLE and GONE views are skipped
        // together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so input boxes and buttons add their text too, one
        // line each.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void signIn() {
        UserBean user = new UserBean();
        user.setUid("7");
        SPUtil.getInstance().setUser(user);
    }

    @Test
    public void opensArticlePageWithCounts() {
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        // For nid 1001 the stub server yields 2 comments and 1 praise; the title must match the
        // one in the intent.
        Wait.until(() -> "城市新闻中心今日启用".equals(text(a, R.id.text_title))
                && "2".equals(text(a, R.id.comment_number_tx)) && "1".equals(text(a, R.id.zan_number_tx)));
        WebView wv = a.findViewById(R.id.xf_newshtmldetail_wv_detail);
        assertTrue(shadowOf((android.webkit.WebView) wv.getView()).getLastLoadedUrl().endsWith("/News/newsInfo2Html/nid/1001"));
        // This text is not in the intent, so it appears only after loaded content has been bound
        // and laid out.
        Wait.until(() -> shown(a.getWindow().getDecorView()).contains("周末去看看"));
    }

    /** The server knows no writer for this row, so the writer line opens no empty writer page. */
    @Test
    public void writerLineWithoutAKnownWriterShowsAnErrorInstead() {
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        Wait.until(() -> "2".equals(text(a, R.id.comment_number_tx)));
        // With no writer known for the row, the tap must end in the error toast and start no
        // activity.
        a.findViewById(R.id.message_item_title).performClick();
        Wait.until(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void commentSignedInShowsInSheetAndSignedOutAsksLogin() {
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        Wait.until(() -> "2".equals(text(a, R.id.comment_number_tx)));
        EditText box = a.findViewById(R.id.et_pinglun_id);
        box.setText("说得好");
        // The send action on the keyboard is what posts; while signed out it shows the login toast
        // and starts LoginActivity.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The box still holds the text after the refused attempt, so this resend posts it and the
        // count goes from 2 to 3.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Wait.until(() -> "3".equals(text(a, R.id.comment_number_tx)));
        SearchTest.tap(a.findViewById(R.id.newdetail_comments));
        // The comment sheet is a dialog whose window is separate from the activity's, so its own
        // decor view is searched.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Wait.until(() -> shown(sheet).contains("说得好"));
    }

    @Test
    public void replyShowsInThread() {
        signIn();
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        Wait.until(() -> shown(a.getWindow().getDecorView()).contains("期待已久"));
        ViewGroup comments = a.findViewById(R.id.comments_news_ll);
        // Child 1 is expected to be the comment row holding "期待已久", since the thread opened from
        // its reply count shows that text.
        comments.getChildAt(1).findViewById(R.id.reply_count).performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        NewsCommentActivity c = Robolectric.buildActivity(NewsCommentActivity.class, thread).setup().get();
        assertEquals("期待已久", text(c, R.id.newscomment_content));
        EditText box = c.findViewById(R.id.et_pinglun_id);
        box.setText("同感");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Wait.until(() -> shown(c.getWindow().getDecorView()).contains("同感"));
    }

    @Test
    public void praiseAndFavouriteToggleAndStay() {
        signIn();
        // Article 1002 starts with 0 praises; the user is signed in before opening so both taps
        // are accepted.
        XF_NewsHtmlDetailActivity2 a = open("1002", "周末天气晴好适宜出行");
        Wait.until(() -> "0".equals(text(a, R.id.zan_number_tx)));
        SearchTest.tap(a.findViewById(R.id.rl_newdetail_zan));
        SearchTest.tap(a.findViewById(R.id.rl_newdetail_collection));
        Wait.until(() -> "1".equals(text(a, R.id.zan_number_tx))
                && a.findViewById(R.id.xf_newshtmldetail_iv_zan).isSelected()
                && a.findViewById(R.id.xf_newshtmldetail_iv_collection).isSelected());

        // A new instance for the same article must show both icons selected, so the state set
        // through the first instance has to persist.
        XF_NewsHtmlDetailActivity2 again = open("1002", "周末天气晴好适宜出行");
        Wait.until(() -> again.findViewById(R.id.xf_newshtmldetail_iv_zan).isSelected()
                && again.findViewById(R.id.xf_newshtmldetail_iv_collection).isSelected());
        SearchTest.tap(again.findViewById(R.id.rl_newdetail_collection));
        Wait.until(() -> !again.findViewById(R.id.xf_newshtmldetail_iv_collection).isSelected());
    }

    @Test
    public void chosenFontSizeAppliesToPage() {
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        SearchTest.tap(a.findViewById(R.id.newdetail_fontsize));
        // The size picker is a popup window, which the application's shadow tracks as the latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fontsize_big).performClick();
        WebView wv = a.findViewById(R.id.xf_newshtmldetail_wv_detail);
        // The expected zoom uses integer division: 22 * 100 / 19 = 2200 / 19 = 115.
        Wait.until(() -> wv.getSettings().getTextZoom() == 22 * 100 / 19);
        assertEquals(22, SPUtil.getInstance().getTextSize());
    }

    @Test
    public void relatedNewsOpensAnotherArticle() {
        XF_NewsHtmlDetailActivity2 a = open("1001", "城市新闻中心今日启用");
        ListView related = a.findViewById(R.id.xgtj_lv);
        Wait.until(() -> related.getAdapter().getCount() > 0 && shown(a.getWindow().getDecorView()).contains("周末天气晴好适宜出行"));
        // getChildAt(i) matches adapter position i only because shown has laid out the unscrolled
        // list, which created its child rows.
        for (int i = 0; i < related.getAdapter().getCount(); i++) {
            if ("1002".equals(((NewsBean) related.getAdapter().getItem(i)).getNid())) {
                related.performItemClick(related.getChildAt(i), i, i);
            }
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        XF_NewsHtmlDetailActivity2 b = Robolectric.buildActivity(XF_NewsHtmlDetailActivity2.class, next).setup().get();
        // The new instance gets its title from the related item's data, not from open.
        Wait.until(() -> "周末天气晴好适宜出行".equals(text(b, R.id.text_title)));
    }
}
