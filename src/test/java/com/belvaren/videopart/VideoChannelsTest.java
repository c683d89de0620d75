/*
 * Checks that the video home fragment makes one tab per channel it loads, and that each tab's list
 * fills and shows its first title. The test hosts the home fragment and waits for four pages.
 * Then, for each page after the first, it switches the pager to that page before reading the
 * page's list, so the pager has created the page's view by then. A page whose view does not exist
 * would give a null getView() in list().
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.tellerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoChannelsTest {

    @Before
    public void start() {
        // Runs before every test; reset follows start so each test begins from the same server
        // state whatever earlier tests did.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * The grid, the inline list and the live-room pages all use this id, so one lookup serves
     * every tab.
     */
    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_videolist_id);
    }

    /** Each channel of the server is a tab: a grid, an inline-playing list, or live rooms of its category. */
    @Test
    public void channelsOpenTheirKindOfList() {
        LittleDiyVideoFragment home = V.host(new LittleDiyVideoFragment());
        ViewPager pager = home.getView().findViewById(R.id.news_pager);
        // The channels arrive asynchronously, so the test waits until the adapter exists and has
        // all four pages before it casts the adapter and reads its titles.
        V.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        NewsFragmentPagerAdapter adapter = (NewsFragmentPagerAdapter) pager.getAdapter();
        assertEquals("推荐", adapter.getPageTitle(0));
        assertTrue(adapter.getItem(0) instanceof VideoItemFragment);
        assertTrue(adapter.getItem(1) instanceof ListVideoItemFragment);
        assertTrue(adapter.getItem(2) instanceof LiveListFragment);

        // Page 0 is shown first, so its view exists without switching the pager.
        RecyclerView grid = list(adapter.getItem(0));
        V.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals("城市清晨", V.text(V.row(grid, 0), R.id.little_video_item_title));

        // Switching the current item makes the pager create and attach page 1's view before list()
        // reads it.
        pager.setCurrentItem(1);
        RecyclerView rows = list(adapter.getItem(1));
        V.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("发布会现场", V.text(V.row(rows, 0), R.id.little_video_item_title));

        pager.setCurrentItem(2);
        RecyclerView tv = list(adapter.getItem(2));
        V.waitFor(() -> tv.getAdapter().getItemCount() == 3);
        assertEquals("新闻联播直播", V.text(V.row(tv, 0), R.id.little_video_item_title));

        // Only page 3's list is checked, not its fragment type.
        pager.setCurrentItem(3);
        RecyclerView radio = list(adapter.getItem(3));
        V.waitFor(() -> radio.getAdapter().getItemCount() == 2);
        assertEquals("交通广播", V.text(V.row(radio, 0), R.id.little_video_item_title));
    }
}
