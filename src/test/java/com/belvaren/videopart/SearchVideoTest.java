/*
 * Hosts LittleDiyVideoFragment, opens Search_Video_Activity from its search bar, and searches the
 * stub server's videos for one keyword. The result pager must have two pages, and the first page
 * must list the two matching titles in order. A second Search_Video_Activity built from the same
 * intent must show the keyword at the top of its history list.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.videopart.activity.Search_Video_Activity;
import com.tellerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
    }

    /** The search bar of the video tab: a keyword lists the matching videos and is kept. */
    @Test
    public void searchListsMatchesAndKeepsTheKeyword() {
        LittleDiyVideoFragment home = V.host(new LittleDiyVideoFragment());
        ViewPager tabs = home.getView().findViewById(R.id.news_pager);
        // The search bar is used only once the fragment's pager holds its four tabs.
        V.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 4);
        home.getView().findViewById(R.id.ll_search_video).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        Search_Video_Activity search = Robolectric.buildActivity(Search_Video_Activity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_video_edit)).setText("雪");
        search.findViewById(R.id.search_video_btn).performClick();
        ViewPager pager = search.findViewById(R.id.search_video_pager);
        NewsFragmentPagerAdapter pages = (NewsFragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        // The first page's view may not exist right after the click, so its list is looked up only
        // after getView is non-null.
        V.waitFor(() -> pages.getItem(0).getView() != null);
        RecyclerView results = pages.getItem(0).getView().findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("冬日初雪", V.text(V.row(results, 0), R.id.little_video_item_title));
        assertEquals("雪山日出", V.text(V.row(results, 1), R.id.little_video_item_title));

        // A fresh instance from the same intent shares no views with the first, so the keyword in
        // its history must have been stored outside the first activity.
        Search_Video_Activity again = Robolectric.buildActivity(Search_Video_Activity.class, intent).setup().get();
        ListView history = again.findViewById(R.id.search_video_record_lv);
        assertEquals("雪", history.getAdapter().getItem(0));
    }
}
