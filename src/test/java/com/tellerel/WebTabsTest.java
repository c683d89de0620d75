/*
 * Drives the app's web-backed tabs and portal screens under Robolectric, checking which URL each
 * web view loads, which activity a tap or link starts, and what list and counter text shows. setUp
 * starts and resets StubServer and clears the stored user before each test, so every test is a
 * guest until it calls signIn. Helpers build MainActivity on a chosen tab or host a single
 * fragment in a bare FragmentActivity, find the visible fragment of a type, unwrap the platform
 * WebView, and read the next started activity from the shadow. Late results are polled with
 * Wait.until, and server hits are checked through StubServer.requests().
 */
package com.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.littlevideo.VideoDiyItemFragment;
import com.belvaren.littlevideo.WatchLittleVideoDiyActivity;
import com.belvaren.littlevideo.WatchLittleVideoDiyAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.BianminDetailActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.Mtq_WebViewActivity;
import com.belvaren.ui.fragments.BaozhiActivity;
import com.belvaren.ui.fragments.FTFuLi;
import com.belvaren.ui.fragments.LuohuZhengwuFragment;
import com.belvaren.ui.fragments.NewsItemRecycleViewFragment;
import com.belvaren.ui.fragments.ShitingFragment;
import com.belvaren.ui.fragments.ZhiHuiShenZhenFragment;
import com.belvaren.ui.fragments.forum2.Forum2Fragment;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The web tabs and portals: forum, welfare, media group, city services, audio-visual tab, portal. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /**
     * Stored as the signed-in user's login URL, so the forum and portal tests expect it as the
     * first page their web view loads, which shows the user was read.
     */
    private static final String COOKIE_LOGIN = "https://community.example/plugin.php?app=android&id=iwechat:login&uid=7";

    /**
     * Resetting right after starting clears anything an earlier test left on the server, and the
     * null user makes each test begin as a guest.
     */
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        App.getInstance().setInitInApp(true);
        SPUtil.getInstance().setUser(null);
    }

    /**
     * Screens read the user when they are built, so this must run before the activity or fragment
     * is created, as in the portal test where a second fragment is built after signing in.
     */
    private static void signIn() {
        UserBean user = new UserBean();
        user.setUid("7");
        user.setNickname("读者七");
        user.setMobile("13800000007");
        user.setWsqloginurl(COOKIE_LOGIN);
        SPUtil.getInstance().setUser(user);
    }

    /**
     * Builds MainActivity through its full lifecycle, then taps the tab view with the given id.
     * The pause inside tap means each call takes at least 350 ms.
     */
    private static MainActivity mainOn(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(tab));
        return main;
    }

    /** A person's tap; xUtils ignores a second tap within 300 ms of the last. */
    static void tap(android.view.View v) {
        // The pause comes before the click, so back-to-back taps, such as the two tile taps in the
        // media group test, land more than the 300 ms window apart.
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the click run early.
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /**
     * Returns the first visible fragment of the type, so a tab fragment that is added but hidden
     * behind another tab is skipped. When none matches it fails the test instead of returning
     * null.
     */
    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The system web view inside an X5 web view. */
    private static WebView inner(Fragment f, int id) {
        // Unwrapping to the platform WebView lets the Robolectric shadow report the last loaded
        // URL and the web view client.
        return (WebView) ((com.tencent.smtt.sdk.WebView) f.getView().findViewById(id)).getView();
    }

    /**
     * commitNow means the fragment's view exists when this returns. Each call makes a new host, so
     * two hosted fragments never share an activity.
     */
    private static <T extends Fragment> T hosted(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Pops the next started intent, so a second call sees the start after it. If nothing was
     * started, reading the component throws and the test fails.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void forumTabSignsInByCookieUrlAndLogsOutOfTheForum() {
        // Signing in first makes the forum open the user's login URL rather than a guest page.
        signIn();
        MainActivity main = mainOn(R.id.luntan_ll_id);
        WebView web = inner(shown(main, Forum2Fragment.class), R.id.fru_sv);
        assertEquals(COOKIE_LOGIN, shadowOf(web).getLastLoadedUrl());
        SPUtil.getInstance().setUser(null);
        // The broadcast is limited to the app's own package. The logout load is polled because it
        // may follow the broadcast instead of happening inside the call.
        main.sendBroadcast(new Intent("com.belvaren.cms.quit").setPackage(main.getPackageName()));
        Wait.until(() -> "https://community.example/member.php?mod=logging&action=logout".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void welfareTabLoadsItsPageAndAGuestsLinkAsksForLogin() {
        // No signIn here, so the page loads as a guest, and the expected URL ends with an empty
        // content parameter.
        MainActivity main = mainOn(R.id.zhengwu_ll_id);
        FTFuLi fuli = shown(main, FTFuLi.class);
        WebView web = fuli.getView().findViewById(R.id.webview_newpaper);
        assertEquals("https://v1.portal.example/front/fuli/01index.html?content=", shadowOf(web).getLastLoadedUrl());
        // Calling the client's shouldOverrideUrlLoading directly acts as a link tap on the page,
        // and a guest is expected to be sent to LoginActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://v1.portal.example/front/fuli/02.html");
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void mediaGroupTilesOpenTheirPages() {
        MainActivity main = mainOn(R.id.baozhi_ll_id);
        // Tile 12 is expected to pass "12" as its tag. Mtq_WebViewActivity, built from that same
        // intent, should load the page named by the tag.
        tap(main.findViewById(R.id.mtq_item12));
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals("12", tile.getStringExtra("tag"));
        Mtq_WebViewActivity page = Robolectric.buildActivity(Mtq_WebViewActivity.class, tile).setup().get();
        assertEquals("https://portal.example/mtq/12.html", shadowOf((WebView) page.findViewById(R.id.webview_zwfw)).getLastLoadedUrl());
        tap(main.findViewById(R.id.mtq_item15));
        // Tile 15 is expected to pass a word tag instead of its number.
        assertEquals("szb_mtq", shadowOf(main).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void audioVisualTabShowsOnePagePerChannelWithTheRightList() {
        // Channels are saved under "toplist" before MainActivity is built so the tab can read
        // them. Type "1" should give a video grid page and "0" a news list page, in the saved
        // order.
        List<NewsChannelBean> channels = new ArrayList<>();
        for (String[] c : new String[][]{{"463", "视频", "1"}, {"21", "音频", "0"}}) {
            NewsChannelBean bean = new NewsChannelBean();
            bean.setTid(c[0]);
            bean.setCnname(c[1]);
            bean.setType(c[2]);
            channels.add(bean);
        }
        new ChannelListDbTask1(App.getInstance()).saveList(channels, "toplist");
        MainActivity main = mainOn(R.id.shipin_ll_id);
        ViewPager pager = shown(main, ShitingFragment.class).getView().findViewById(R.id.news_shiting_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("视频", pager.getAdapter().getPageTitle(0));
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof VideoDiyItemFragment);
        assertEquals("音频", pager.getAdapter().getPageTitle(1));
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof NewsItemRecycleViewFragment);
    }

    @Test
    public void aNewsVideoWatchedFromTheVideoTabCountsOnePlay() {
        NewsChannelBean video = new NewsChannelBean();
        video.setTid("463");
        video.setCnname("视频");
        video.setType("1");
        // A single video channel with tid 463, so the pager's first item is the video grid.
        new ChannelListDbTask1(App.getInstance()).saveList(java.util.Collections.singletonList(video), "toplist");
        MainActivity main = mainOn(R.id.shipin_ll_id);
        ViewPager tabs = shown(main, ShitingFragment.class).getView().findViewById(R.id.news_shiting_pager);
        VideoDiyItemFragment page = (VideoDiyItemFragment) ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        // The grid fills from the server only after the page's view exists, so both conditions are
        // polled together.
        Wait.until(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.recycler_videolist_id)).getChildCount() > 0);
        RecyclerView grid = page.getView().findViewById(R.id.recycler_videolist_id);
        // The first row should show a play count of 210, and the trailing space is part of the
        // expected text.
        assertEquals("210次播放 ", ((TextView) grid.getChildAt(0).findViewById(R.id.zan_text)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchLittleVideoDiyActivity.class.getName(), watch.getComponent().getClassName());
        // Built from the same intent the row click started, so the watch pager gets the grid's
        // data and position.
        WatchLittleVideoDiyActivity pager = Robolectric.buildActivity(WatchLittleVideoDiyActivity.class, watch).setup().get();
        RecyclerView pages = pager.findViewById(R.id.recycler);
        // The prepared listener must be set before the test can call it, so the poll waits for it
        // on the first page's VideoView.
        Wait.until(() -> pages.getChildCount() > 0 && shadowOf((VideoView) pages.getChildAt(0).findViewById(R.id.video_view)).getOnPreparedListener() != null);
        // the host's player has the video ready: a play is counted (opening the pager counted a view)
        VideoView player = pages.getChildAt(0).findViewById(R.id.video_view);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Both the s path and the nid are matched, so other requests recorded while the pager
        // opened do not satisfy the wait.
        Wait.until(() -> StubServer.requests().stream().anyMatch(c -> "/SzVideo/playCount".equals(c.p("s")) && "4631".equals(c.p("nid"))));

        // back on the grid, a person pulls to refresh until the count shows
        SmartRefreshLayout pull = page.getView().findViewById(R.id.video_smart_layout);
        // Each poll calls autoRefresh again, so refreshes repeat until the first row reads 212.
        // That is 210 plus one view counted on opening and one play counted on prepare.
        Wait.until(() -> {
            pull.autoRefresh();
            // the list rebinds its rows: read the row shown now
            return "212次播放 ".equals(((TextView) grid.getChildAt(0).findViewById(R.id.zan_text)).getText().toString());
        });
    }

    @Test
    public void aWatchPageShowsTheVideosLikesAsItsLikeCount() {
        // The item is built locally, with no server, with 5 likes and 2 comments.
        NewsBean video = new NewsBean();
        video.setImgs(new String[]{"https://files.example/app/files/Public/img/4631.jpg"});
        video.setVideourl("https://files.example/app/files/Public/video/4631.mp4");
        video.setPraisecount("5");
        video.setComcount("2");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list is a mutable copy starting at index 0. The holder is created on a throwaway
        // FrameLayout and bound by hand, so no RecyclerView is involved.
        WatchLittleVideoDiyAdapter pages = new WatchLittleVideoDiyAdapter(host, new ArrayList<>(List.of(video)), 0);
        WatchLittleVideoDiyAdapter.ViewHolder page = pages.onCreateViewHolder(new android.widget.FrameLayout(host), 0);
        pages.onBindViewHolder(page, 0);
        // The like label is expected to show praisecount, and the comment label comcount.
        assertEquals("5", ((TextView) page.itemView.findViewById(R.id.like_tv)).getText().toString());
        assertEquals("2", ((TextView) page.itemView.findViewById(R.id.comment_tv)).getText().toString());
    }

    @Test
    public void cityServicesListTheServersGroupsAndATapOpensTheService() {
        // Hosted on its own, the fragment fetches its groups from the server, and exactly two rows
        // are awaited.
        ZhiHuiShenZhenFragment f = hosted(new ZhiHuiShenZhenFragment());
        RecyclerView rv = f.getView().findViewById(R.id.zhsz_rv);
        Wait.until(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        assertEquals("生活缴费", ((TextView) rv.getChildAt(1).findViewById(R.id.zhsztv1)).getText().toString());
        GridView grid = rv.getChildAt(1).findViewById(R.id.csfwgv);
        // The second group is expected to hold three services.
        assertEquals(3, grid.getAdapter().getCount());
        // A null view with position 1 and id 1 selects the second service in the grid.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        // BaozhiActivity is built from the started intent, and its title bar and web view show the
        // chosen service.
        BaozhiActivity page = Robolectric.buildActivity(BaozhiActivity.class, open).setup().get();
        assertEquals("电费", ((TextView) page.findViewById(R.id.stitle_tv_content)).getText().toString());
        assertEquals("https://portal.example/service/power.html", shadowOf((WebView) page.findViewById(R.id.webview_newpaper)).getLastLoadedUrl());
    }

    @Test
    public void convenienceScreenLoadsItsPageWithTitleAndProgress() {
        // The screen takes its page and title from the url and title extras.
        BianminDetailActivity a = Robolectric.buildActivity(BianminDetailActivity.class, new Intent()
                .putExtra("url", "https://portal.example/service/bus.html").putExtra("title", "公交查询")).setup().get();
        WebView web = a.findViewById(R.id.bm_detail_wv);
        assertEquals("公交查询", ((TextView) a.findViewById(R.id.stitle_tv_content)).getText().toString());
        assertEquals("https://portal.example/service/bus.html", shadowOf(web).getLastLoadedUrl());
        // Calling onProgressChanged with 40 directly checks that the number reaches the progress
        // bar unchanged.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((com.daimajia.numberprogressbar.NumberProgressBar) a.findViewById(R.id.bianmindetail_pb)).getProgress());
    }

    @Test
    public void portalLinkAsksAGuestToLogInAndOpensTheTitledPageForAUser() {
        // As a guest the fragment opens item.html, and any link leads to login.
        LuohuZhengwuFragment guest = hosted(new LuohuZhengwuFragment());
        WebView web = inner(guest, R.id.fru_sv2);
        assertEquals("https://portal.example/item.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/news/1.html");
        assertEquals(LoginActivity.class.getName(), started(guest.getActivity()));

        signIn();
        // A fresh fragment in a new host is needed after signIn, because the user is read when the
        // fragment is built. It now loads the login URL first.
        LuohuZhengwuFragment user = hosted(new LuohuZhengwuFragment());
        WebView userWeb = inner(user, R.id.fru_sv2);
        assertEquals(COOKIE_LOGIN, shadowOf(userWeb).getLastLoadedUrl());
        shadowOf(userWeb).getWebViewClient().shouldOverrideUrlLoading(userWeb, "https://portal.example/news/1.html");
        // The same link now opens BaozhiActivity, with a fixed title and the link passed in the
        // npurl extra.
        Intent open = shadowOf(user.getActivity()).getNextStartedActivity();
        assertEquals(BaozhiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("福田家园网", open.getStringExtra("title"));
        assertEquals("https://portal.example/news/1.html", open.getStringExtra("npurl"));
    }
}
