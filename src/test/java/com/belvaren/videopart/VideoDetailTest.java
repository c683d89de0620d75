/*
 * Drives the detail screen of a video opened from the list of channel 12. Setup signs in user 7,
 * hosts the list page, taps the first row, and builds the detail activity from the intent that tap
 * started. The tests check three things: the related videos load, pressing play reaches the
 * playing state and reports a play count for video 201, and a comment sent from the input dialog
 * shows up in the comment sheet's list.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.tellerel.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    private LittleVideoDetailActivity detail;

    /** Taps the first row of the "现场" list: its detail page opens. */
    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        // The user is stored before anything is hosted, so the detail page sees a signed-in
        // reader; the comment test needs that user.
        V.signIn("7");
        ListVideoItemFragment page = ListVideoItemFragment.newInstance(0);
        page.setCid("12");
        V.host(page);
        RecyclerView rows = page.getView().findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Robolectric records started activities instead of launching them, so the tap's intent is
        // taken from the shadow and the detail activity is built from it by hand.
        V.row(rows, 0).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        // setup() runs create, start and resume, so the detail views exist and any loading has
        // begun.
        detail = Robolectric.buildActivity(LittleVideoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void playsAndListsRelatedVideos() {
        RecyclerView related = detail.findViewById(R.id.video_relate_rl);
        V.waitFor(() -> related.getAdapter().getItemCount() == 2);
        assertEquals("运动会开幕", V.text(V.row(related, 0), R.id.relate_video_item_title));
        // ShadowMediaPlayer needs media info for a data source before that source is prepared;
        // this registers 8000 ms of duration with no preparation delay. It must come before the
        // play tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/video/201.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        NiceVideoPlayer player = detail.findViewById(R.id.nice_video_player);
        player.findViewById(R.id.controller_play).performClick();
        V.waitFor(player::isPlaying);
        // The request must carry s set to the play-count path and vid 201, the video on this
        // detail page.
        assertTrue(StubServer.requests().stream().anyMatch(c -> "/SzVideo/playCount".equals(c.p("s")) && "201".equals(c.p("vid"))));
    }

    @Test
    public void aSignedInCommentAppears() {
        detail.findViewById(R.id.little_video_detail_comment).performClick();
        // The list is taken from the sheet now, because after the next tap getLatestDialog returns
        // the input dialog instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.video_comment_list);
        sheet.findViewById(R.id.popcommment_ll).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text_msg_et)).setText("现场很热闹");
        input.findViewById(R.id.input_text_msg_send).performClick();
        // Runs the send handler's posted work before polling for the new row.
        shadowOf(Looper.getMainLooper()).idle();
        V.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("现场很热闹", V.text(V.row(list, 0), R.id.video_comment_content));
    }
}
