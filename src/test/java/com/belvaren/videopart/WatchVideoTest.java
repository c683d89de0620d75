/*
 * Exercises the full-screen swipe pager opened from the recommended grid of channel 11. Setup
 * signs in user 7, hosts the grid page and waits for its first 15 items. open() taps a cover and
 * builds the pager activity from the started intent, swipeTo scrolls and lets the animation
 * settle, and shown() reads a label from the page now on screen. The tests cover paging past the
 * last loaded item, liking after a swipe, and reporting with a chosen reason.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.activity.WatchLittleVideoActivity;
import com.tellerel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    /**
     * Set in start; gridList is read again after the pager opens, to check that a like made in the
     * pager also shows in the grid.
     */
    private VideoItemFragment grid;
    private RecyclerView gridList;

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        V.signIn("7");
        VideoItemFragment page = VideoItemFragment.newInstance(0);
        page.setCid("11");
        page.setTitle("推荐");
        grid = V.host(page);
        gridList = grid.getView().findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> gridList.getAdapter().getItemCount() == 15);
    }

    /** Taps a grid cover: the pager opens at that video. */
    private RecyclerView open(int position) {
        V.row(gridList, position).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent intent = shadowOf(grid.getActivity()).getNextStartedActivity();
        // Checks the target before building it, so a tap that started some other screen fails here
        // and not later on a missing view.
        assertEquals(WatchLittleVideoActivity.class.getName(), intent.getComponent().getClassName());
        WatchLittleVideoActivity watch = Robolectric.buildActivity(WatchLittleVideoActivity.class, intent).setup().get();
        RecyclerView pager = watch.findViewById(R.id.recycler);
        // Waits until at least one page is attached, since shown() reads child 0.
        V.waitFor(() -> pager.getChildCount() > 0);
        return pager;
    }

    private static void swipeTo(RecyclerView pager, int position) {
        pager.smoothScrollToPosition(position);
        // smoothScrollToPosition only starts an animation; two seconds of looper time let it run
        // and settle on the target page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String shown(RecyclerView pager, int id) {
        // Relies on the page on screen being the pager's first attached child once a swipe has
        // settled.
        return ((TextView) pager.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void gridOpensPagerAndSwipingLoadsTheNextPage() {
        // Position 13 of 15; swiping to 14 reaches the last loaded item, and the pager then loads
        // the next page of videos: 15 rows grow to 19.
        RecyclerView pager = open(13);
        assertEquals("港口货轮", shown(pager, R.id.video_title));
        swipeTo(pager, 14);
        assertEquals("冬日初雪", shown(pager, R.id.video_title));
        V.waitFor(() -> pager.getAdapter().getItemCount() == 19);
    }

    @Test
    public void likingAfterASwipeLikesTheVideoShown() {
        // Opens at 12 and swipes to 13, so the like must go to the video now shown, vid 114 (row
        // 13), not the one the pager opened with.
        RecyclerView pager = open(12);
        swipeTo(pager, 13);
        View heart = pager.getChildAt(0).findViewById(R.id.mylikebu);
        heart.performClick();
        V.waitFor(() -> "1".equals(shown(pager, R.id.like_tv)));
        assertTrue(StubServer.requests().stream().anyMatch(c -> "/SzVideo/doCollect".equals(c.p("s")) && "114".equals(c.p("vid"))));
        // The grid row for position 13 must show the new count too, so the like reaches back to
        // the list that opened the pager.
        V.waitFor(() -> "1".equals(V.text(V.row(gridList, 13), R.id.little_video_item_likenum)));
    }

    @Test
    public void aReportWithAReasonIsReceived() {
        RecyclerView pager = open(2);
        pager.getChildAt(0).findViewById(R.id.video_jubao).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView reasons = sheet.findViewById(R.id.jubao_reason_list);
        // Waits for the report reasons to load into the sheet before choosing one.
        V.waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // Row 2 is the third reason, and it is expected to be sent as rid 3, together with vid 103
        // for grid position 2 and the signed-in uid 7.
        V.row(reasons, 2).performClick();
        V.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.requests().stream().anyMatch(c -> "/SzVideo/reportVideo".equals(c.p("s"))
                && "3".equals(c.p("rid")) && "103".equals(c.p("vid")) && "7".equals(c.p("uid"))));
    }
}
