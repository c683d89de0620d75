/*
 * Hosts LittleVideoFragment with its tab pager and checks that the first tab lists 3 TV rooms and
 * the second lists 2 radio rooms. Tapping a TV room must start HtmlActivityForZhibo loading that
 * room's page. The page's JavaScript bridge must hand out the signed-in user only while the room's
 * own page is loaded. Each test gets fresh tabs from start. The helpers rooms, openFirstTvRoom and
 * systemWebView lead in turn from a tab's list to its first row, to the started activity, and to
 * the plain WebView inside it.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.videopart.junshilive.HtmlActivityForZhibo;
import com.tellerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    private LittleVideoFragment home;
    /**
     * The pager's adapter, kept so a tab's fragment can be fetched by index with getItem.
     */
    private NewsFragmentPagerAdapter tabs;

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        home = V.host(new LittleVideoFragment());
        ViewPager pager = home.getView().findViewById(R.id.news_pager);
        tabs = (NewsFragmentPagerAdapter) pager.getAdapter();
    }

    private static RecyclerView rooms(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_videolist_id);
        // Rows are read only after the condition that the adapter holds at least one item is met.
        V.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The system WebView the X5 WebView shows its pages in. */
    private static WebView systemWebView(View v) {
        // Depth-first search of the view tree: the first WebView met wins, and null comes back
        // when the tree has none, which would make the shadow lookups in the tests fail.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private HtmlActivityForZhibo openFirstTvRoom() {
        V.row(rooms(tabs.getItem(0)), 0).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        // Robolectric records the started intent instead of launching it, so the room's activity
        // is built from that intent here.
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(HtmlActivityForZhibo.class, intent).setup().get();
    }

    @Test
    public void tvListsCategory7AndRadioCategory4() {
        RecyclerView tv = rooms(tabs.getItem(0));
        assertEquals(3, tv.getAdapter().getItemCount());
        assertEquals("新闻联播直播", V.text(V.row(tv, 0), R.id.little_video_item_title));
        ((ViewPager) home.getView().findViewById(R.id.news_pager)).setCurrentItem(1);
        RecyclerView radio = rooms(tabs.getItem(1));
        assertEquals(2, radio.getAdapter().getItemCount());
        assertEquals("交通广播", V.text(V.row(radio, 0), R.id.little_video_item_title));
        assertEquals("广播电台  2024-06-01", V.text(V.row(radio, 0), R.id.live_list_item_username));
    }

    @Test
    public void aRoomOpensItsPage() {
        WebView web = systemWebView(openFirstTvRoom().findViewById(R.id.webview_id));
        assertEquals("https://live.example/getRoomPlayPage.action?roomID=701", shadowOf(web).getLastLoadedUrl());
    }

    /** The page's script asks the app for the user: only the room's own https page gets it. */
    @Test
    public void bridgeGivesTheUserOnlyToTheRoomsOwnPage() throws Exception {
        V.signIn("7");
        WebView web = systemWebView(openFirstTvRoom().findViewById(R.id.webview_id));
        ShadowWebView shadow = shadowOf(web);
        // The bridge's class is not named here, so getUserInfo is found and called by reflection;
        // it must be public for getMethod to see it.
        Object bridge = shadow.getJavascriptInterface("jzAppLive");
        // The user is asked for twice, once after each reported page start: first the room's own
        // page, then a page on another host.
        shadow.getWebViewClient().onPageStarted(web, "https://live.example/getRoomPlayPage.action?roomID=701", null);
        String mine = (String) bridge.getClass().getMethod("getUserInfo").invoke(bridge);
        assertTrue(mine, mine.contains("\"code\":\"200\"") && mine.contains("\"uid\":\"7\""));
        shadow.getWebViewClient().onPageStarted(web, "https://other.example/page.html", null);
        String other = (String) bridge.getClass().getMethod("getUserInfo").invoke(bridge);
        // Once the other host's page has started, the same bridge object answers with code 209
        // instead of the user.
        assertTrue(other, other.contains("\"code\":\"209\""));
    }
}
