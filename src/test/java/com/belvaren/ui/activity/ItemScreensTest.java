/*
 * Robolectric tests that build the news list fragment inside a bare FragmentActivity, backed by
 * the stub server, then tap a row and check which activity its click starts. Each test then builds
 * that activity from the captured intent and asserts on its title, the URL its WebView loaded, its
 * lists and its counters. openRow builds and caches the feed once per test in the host and list
 * fields, so later calls in the same test reuse one list. waitFor drives the paused main looper
 * while polling, because network results reach the views only when posted main-thread work runs.
 * column and rows read a topic screen's nested column lists.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.custorm.smoothimg.SpaceImageDetailActivity;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.NewsItemRecycleViewFragment;
import com.tellerel.R;
import com.tellerel.Wait;
import com.tencent.smtt.sdk.WebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The item screens a list row opens: H5 page, album, topic and its "更多", web pages, channel page. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    /**
     * The activity whose shadow records started intents; set by openRow or directly by the
     * channel-label test.
     */
    private FragmentActivity host;
    /**
     * Null until the first openRow of a test; JUnit creates a new instance per test, so the cached
     * feed never carries over between tests.
     */
    private RecyclerView list;

    @Before
    public void start() {
        // Reset after start so requests() holds only this test's calls and stub state such as
        // praise counts begins from its initial data.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Each poll advances the main looper by 100 ms of virtual time before checking, so callbacks
     * and delayed posts run between checks; without the idle, nothing posted to the main thread
     * would ever run.
     */
    private static void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps row i of the 财经 list and starts the screen it asks for. */
    private <T extends Activity> T openRow(int i, Class<T> screen) {
        // Only the first call builds the feed, and its wait uses that call's i; a later call must
        // ask for a row that is already loaded. For example, webRowsLoadTheirPages asks for row 10
        // first, so the wait for more than 10 items also covers row 6.
        if (list == null) {
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NewsChannelBean bean = new NewsChannelBean();
            // The tid chooses the feed the stub server returns; the row positions the tests use (1
            // album, 2 H5, 3 topic, 6 and 10 web) depend on that feed's order.
            bean.setTid("18");
            bean.setCnname("财经");
            Fragment f = NewsItemRecycleViewFragment.newInstance(0, bean);
            // commitNow makes the fragment's view exist before getView() is called on the next
            // line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            list = f.getView().findViewById(R.id.news_item_sv);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        }
        // Scrolling and then idling lets RecyclerView lay out a holder for position i; for an
        // unbound row findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        // Row layouts differ by type, so the loop clicks whichever of the three click containers
        // this row contains.
        for (int id : new int[]{R.id.news_3_ll, R.id.newsitem_ll2, R.id.news_big_ll}) {
            if (row.findViewById(id) != null) row.findViewById(id).performClick();
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so the next openRow
        // sees only the intent from its own tap.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the screen the same extras the row sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The cast shows getView() yields a platform android.webkit.WebView, whose Robolectric shadow
     * records the last loaded URL.
     */
    private static String loaded(Activity a, int id) {
        WebView wv = a.findViewById(id);
        return shadowOf((android.webkit.WebView) wv.getView()).getLastLoadedUrl();
    }

    @Test
    public void h5RowShowsItsPageAndTakesPraise() {
        HtmlActivity a = openRow(2, HtmlActivity.class);
        assertEquals("https://app.news.example/city/index.php?s=/Public/newsview/nid/1803", loaded(a, R.id.html_wv));
        // Title and praise count arrive from the network after the page is built, so they are
        // polled rather than asserted at once.
        waitFor(() -> "H5：一图读懂预算报告".equals(text(a, R.id.text_title)) && "0".equals(text(a, R.id.zan_number_tx)));
        SearchTest.tap(a.findViewById(R.id.rl_newdetail_zan));
        // One praise raises the count from 0 to 1 and selects the praise icon.
        waitFor(() -> "1".equals(text(a, R.id.zan_number_tx)) && a.findViewById(R.id.xf_newshtmldetail_iv_zan).isSelected());
    }

    @Test
    public void albumRowPagesThroughItsPicturesWithCaptions() {
        NewsAlbumActivity a = openRow(1, NewsAlbumActivity.class);
        // The index reads position/total, so "1/3" means the first of three pictures.
        waitFor(() -> "1/3".equals(text(a, R.id.album_index)));
        assertEquals("新港码头全景", text(a, R.id.album_content));
        ViewPager pager = a.findViewById(R.id.album_vp);
        // Clicking the current page must start the big-image screen with all three pictures in the
        // "images" array extra.
        pager.getChildAt(0).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(3, big.getStringArrayExtra("images").length);
        // No wait follows, so the test expects the page change to update the index and caption
        // synchronously, to "2/3" and the second caption.
        pager.setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.album_index));
        assertEquals("新建的四个泊位", text(a, R.id.album_content));
    }

    /**
     * The h2400dp qualifier gives a tall screen so all four column holders are laid out at once;
     * on a default-height screen positions 2 and 3 may be unbound and column() would throw.
     */
    @Test
    @Config(qualifiers = "h2400dp")
    public void topicRowShowsItsColumnsAndMoreShowsAWholeColumn() {
        ZhuanTiActivityNew a = openRow(3, ZhuanTiActivityNew.class);
        RecyclerView columns = a.findViewById(R.id.special_recycleView);
        // The title, the four columns and each column's inner rows come from separate loads, so
        // everything is polled together, including that position 2 is bound before rows() reads
        // it.
        waitFor(() -> "营商环境改革".equals(text(a, R.id.zhuanti_tv_title)) && columns.getAdapter().getItemCount() == 4
                && columns.findViewHolderForAdapterPosition(2) != null && rows(columns, 2) == 2);
        // In a column, history_day_time carries the column's name.
        assertEquals("政策解读", ((TextView) column(columns, 1).findViewById(R.id.history_day_time)).getText().toString());
        assertEquals(4, rows(columns, 1));
        // the column whose file has nothing is hidden
        waitFor(() -> column(columns, 3).findViewById(R.id.zttitle_rl).getVisibility() == View.GONE);

        column(columns, 1).findViewById(R.id.more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhuanTiMoreActivity.class.getName(), more.getComponent().getClassName());
        ZhuanTiMoreActivity m = Robolectric.buildActivity(ZhuanTiMoreActivity.class, more).setup().get();
        RecyclerView one = m.findViewById(R.id.special_recycleView);
        // The whole column holds 6 rows where the topic screen showed 4, and its own "more" is
        // hidden there.
        waitFor(() -> one.getAdapter().getItemCount() == 2 && one.findViewHolderForAdapterPosition(1) != null && rows(one, 1) == 6);
        assertEquals(View.GONE, column(one, 1).findViewById(R.id.more).getVisibility());
    }

    private static View column(RecyclerView columns, int position) {
        return columns.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns 0 while the inner ListView has no adapter, so polling before the column binds does
     * not throw.
     */
    private static int rows(RecyclerView columns, int position) {
        ListView items = column(columns, position).findViewById(R.id.history_day_list);
        return items.getAdapter() == null ? 0 : items.getAdapter().getCount();
    }

    @Test
    public void webRowsLoadTheirPages() {
        // Both rows come from the same cached feed: row 10 opens WebViewActivity, and row 6 opens
        // the other web screen.
        WebViewActivity w = openRow(10, WebViewActivity.class);
        assertEquals("https://app.news.example/city/index.php?s=/Public/statpage", loaded(w, R.id.webview_id));
        assertEquals("外链：统计局数据发布页", text(w, R.id.webview_title));
        WebViewActivityForZhibo z = openRow(6, WebViewActivityForZhibo.class);
        assertEquals("https://app.news.example/city/index.php?s=/Public/newsview/nid/1807", loaded(z, R.id.webview_id));
    }

    /** The visible channel label with this text in a list, or null. */
    private static View label(RecyclerView feed, String name) {
        // Only attached children are scanned, not the adapter, so a label on a row that is not
        // laid out is missed; this is why the test using it runs on the tall screen.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView t = feed.getChildAt(i).findViewById(R.id.pindaotv);
            // contentEquals compares the CharSequence directly; hidden labels are skipped even
            // when their text matches.
            if (t != null && t.getVisibility() == View.VISIBLE && name.contentEquals(t.getText())) return t;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void channelLabelOpensTheRowsChannelOrItsWriter() {
        // The feed is built here instead of with openRow because this test needs the tid 303 feed
        // with its channel labels.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsChannelBean bean = new NewsChannelBean();
        bean.setTid("303");
        bean.setCnname("推荐");
        Fragment f = NewsItemRecycleViewFragment.newInstance(0, bean);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView feed = f.getView().findViewById(R.id.news_item_sv);
        waitFor(() -> label(feed, "要闻") != null && label(feed, "推荐") != null);

        // This start happens only after a request returns, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued, and then consumes it.
        label(feed, "推荐").performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DingYueHaoDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The channel page starts synchronously, so its intent is taken at once without waiting.
        label(feed, "要闻").performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        PindaoDetailActivity p = Robolectric.buildActivity(PindaoDetailActivity.class, intent).setup().get();
        assertEquals("要闻", text(p, R.id.pindao_title));
        RecyclerView news = p.findViewById(R.id.news_item_sv);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 4);
        // The channel page must have fetched page 1 of channel 12, recorded by the stub server as
        // a path ending in /12_1.json.
        assertTrue(StubServer.requests().stream().anyMatch(c -> c.path().endsWith("/12_1.json")));
    }
}
