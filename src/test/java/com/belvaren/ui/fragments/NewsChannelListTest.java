/*
 * Exercises the news channel page fragment against the stub server: page loading and load-more up
 * to the last page, pull-to-refresh, the banner of a headline channel, which screen each row kind
 * opens, and a city channel hosted by the main screen. Most tests add one
 * NewsItemRecycleViewFragment to a bare FragmentActivity built in setup. The helpers pump the main
 * looper in 100 ms and 50 ms steps so network callbacks and layout run, and scroll rows into view
 * before reading them. Request checks match substrings of the stub server's recorded requests,
 * which is why every test begins with a reset.
 */
package com.belvaren.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.MyEditColumnActivity;
import com.belvaren.utils.db.ChannelListDbTask;
import com.google.android.material.tabs.TabLayout;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsChannelListTest {

    /**
     * A bare activity built fresh for each test; open adds its fragment to this activity's content
     * view.
     */
    private FragmentActivity host;

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A channel page as the news tabs make it; page 0 loads itself. */
    private RecyclerView open(String tid, String name) {
        NewsChannelBean bean = new NewsChannelBean();
        bean.setTid(tid);
        bean.setCnname(name);
        // commitNow runs the transaction at once, so the fragment's view exists for the lookup
        // below.
        Fragment f = NewsItemRecycleViewFragment.newInstance(0, bean);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.news_item_sv);
        // Callers get the list only after its first rows have arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Scrolling to the row and idling 50 ms lays it out; without this
     * findViewHolderForAdapterPosition returns null for rows off screen.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.newsitem_title)).getText().toString();
    }

    private static boolean asked(String what) {
        return StubServer.requests().stream().anyMatch(c -> c.toString().contains(what));
    }

    @Test
    public void aChannelShowsItsPagesAndEndsWithTheLastOne() {
        RecyclerView list = open("18", "财经");
        // 15 rows is the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("一季度经济运行平稳", title(list, 0));
        // Opening the channel also sends a stats request.
        assertTrue(asked("s=/Stat/getStat"));

        // Showing the last row, then scrolling further down asks for page 2, which adds three rows
        // for 18.
        row(list, 14);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("夜间经济带动消费回暖", title(list, 17));

        // Scrolling past row 17 asks again; the count stays at 18 and a toast reports everything
        // loaded.
        row(list, 17);
        list.scrollBy(0, 10000);
        waitFor(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, list.getAdapter().getItemCount());
        // The third page file was still requested, so this end is reached after asking for page 3.
        assertTrue(asked("/18_3.json"));
    }

    @Test
    public void refreshingLoadsTheFirstPageAgain() {
        RecyclerView list = open("18", "财经");
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After this reset the wait below needs a fresh request for the first page.
        StubServer.reset();

        // A finger pulls the list down by 600 px and lets go.
        View layout = host.findViewById(R.id.newsitem_smart_layout);
        // Ten moves of 60 px, 10 ms apart, pull from y=100 down to y=700, a 600 px drag, and the
        // finger lifts at t+110.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + 60 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 700, 0));
        // The count returning to 15 shows the refresh replaced the rows instead of appending.
        waitFor(() -> asked("/18_1.json") && list.getAdapter().getItemCount() == 15);
        assertEquals("一季度经济运行平稳", title(list, 0));
    }

    @Test
    public void theBannerShowsTheChannelsFlashItemsAndOpensThem() {
        RecyclerView list = open("12", "要闻");
        // Channel 12 yields four items, with the banner in row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View banner = row(list, 0).findViewById(R.id.banner);
        assertEquals("图集：春日公园", ((TextView) banner.findViewById(R.id.bannerTitle)).getText().toString());
        assertEquals("2", ((TextView) banner.findViewById(R.id.numIndicatorInside3)).getText().toString());
        // The banner title and row 1's title are the same item's title.
        assertEquals("图集：春日公园", title(list, 1));

        // The banner's first child is taken as its ViewPager; tapping its first page must open the
        // album screen with the item's did and the channel's tid, and send a view-count request.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals("com.belvaren.ui.activity.NewsAlbumActivity", album.getComponent().getClassName());
        assertEquals("201", album.getStringExtra("did"));
        assertEquals("12", album.getStringExtra("tid"));
        waitFor(() -> asked("s=/Stat/setView") && asked("tid=12"));
    }

    @Test
    public void tappingARowOpensTheScreenOfItsKind() {
        RecyclerView list = open("18", "财经");
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Expected screen for rows 0 to 10 in order; row i carries nid 1801 + i, so row 7 has nid
        // 1808 and opens the login screen.
        String[] screens = {"XF_NewsHtmlDetailActivity2", "NewsAlbumActivity", "HtmlActivity", "ZhuanTiActivityNew",
                "XF_NewsHtmlDetailActivity2", "XF_NewsHtmlDetailActivity2", "WebViewActivityForZhibo", "LoginActivity",
                "HtmlActivity", "HtmlActivity", "WebViewActivity"};
        for (int i = 0; i < screens.length; i++) {
            View r = row(list, i);
            // Row layouts differ by kind, so every known clickable container is tried and only
            // those the row has are clicked; the single started screen is then popped and checked.
            for (int id : new int[]{R.id.news_3_ll, R.id.newsitem_ll2, R.id.news_big_ll, R.id.news_video_rl}) {
                if (r.findViewById(id) != null) {
                    r.findViewById(id).performClick();
                }
            }
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals("com.belvaren.ui.activity." + screens[i], next.getComponent().getClassName());
            assertEquals(((NewsBean) next.getSerializableExtra("newbean")).getNid(), String.valueOf(1801 + i));
        }
        // Row 11's screen may be started later, so peekNextStartedActivity is polled without
        // removing it before it is checked.
        row(list, 11).findViewById(R.id.newsitem_ll2).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("com.belvaren.ui.activity.DingYueHaoDetailActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Row 0's view count is polled until it reads 34.
        waitFor(() -> "34".equals(((TextView) row(list, 0).findViewById(R.id.viewtimes)).getText().toString()));
    }

    @Test
    public void aCityChannelShowsItsCitiesAndFollowsTheCityPicked() {
        // A channel 15 with two cities is saved as the top list and the policy marked agreed
        // before MainActivity is built, so the main screen builds its city page from this data.
        NewsChannelBean shequ = new NewsChannelBean();
        shequ.setTid("15");
        shequ.setCnname("社区");
        List<CityChannelBean> cities = new ArrayList<>();
        for (String[] c : new String[][]{{"151", "东门"}, {"152", "翠竹"}}) {
            CityChannelBean city = new CityChannelBean();
            city.setTid(c[0]);
            city.setCnname(c[1]);
            cities.add(city);
        }
        shequ.setChilds(cities);
        new ChannelListDbTask(host).saveList(new ArrayList<>(Arrays.asList(shequ)), "toplist");
        host.getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();

        // 新闻 → 社区: the city pages are hosted by MainActivity, as the app joins them
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The city page is a child of one of MainActivity's fragments, so each fragment's child
        // manager is searched.
        Fragment f = null;
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof NewsItemFragmentSheQu) f = child;
            }
        }
        View page = f.getView();
        // More than one row means the city page's list has loaded.
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.news_item_sv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        TabLayout tabs = f.getView().findViewById(R.id.tab_layout);
        ViewPager pager = f.getView().findViewById(R.id.city_news_pager);
        assertEquals("东门", tabs.getTabAt(0).getText().toString());
        assertEquals("翠竹", tabs.getTabAt(1).getText().toString());

        // The add-city button opens the column editor; it is then run with that same intent.
        f.getView().findViewById(R.id.addcity).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(MyEditColumnActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<MyEditColumnActivity> c = Robolectric.buildActivity(MyEditColumnActivity.class, edit).setup();
        GridView grid = c.get().findViewById(R.id.choise_sv);
        assertEquals(2, grid.getCount());
        // Picking the second city must finish the editor.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(c.get().isFinishing());
        // Taking the editor through pause, stop and destroy and then idling lets whatever it posts
        // on finishing run; the pager and the selected tab must then be on the second city.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("翠竹", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }
}
