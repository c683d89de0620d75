/*
 * Exercises MyVideoActivity's list for the signed-in user in two ways. One test deletes a
 * published video through the row's close button and the confirm dialog. The other deletes one of
 * two local drafts saved with VideoDraftDbTask. Each deletion is followed by a check that the list
 * shrinks. The first test also rebuilds the activity to show the deletion outlasts the screen, and
 * the second checks that the row left still opens its own draft.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.db.VideoDraftBeanDB;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.belvaren.videopart.activity.MyVideoActivity;
import com.belvaren.videopart.model.VideoDraftBean;
import com.tellerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        V.signIn("7");
    }

    @Test
    public void deletingOneOfMyVideosRemovesIt() {
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // Runs work posted while the activity was set up, before the list is looked at.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = mine.findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("审核中的视频", V.text(V.row(list, 0), R.id.little_video_item_title));
        // Deletes the second row, so the first, whose title was just checked, must be the one
        // still there.
        V.row(list, 1).findViewById(R.id.little_video_item_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.clear_yes).performClick();
        V.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("审核中的视频", V.text(V.row(list, 0), R.id.little_video_item_title));

        MyVideoActivity again = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView fresh = again.findViewById(R.id.recycler_videolist_id);
        // A fresh activity reading one row shows the deletion did not only change the first
        // screen's adapter.
        V.waitFor(() -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() == 1);
    }

    /** After one of two drafts is deleted, tapping the row left opens the draft that is left. */
    @Test
    public void deletingADraftOpensTheRemainingDraftFromItsRow() {
        // User 9 replaces the 7 signed in by start, and the list below counts only the two drafts
        // saved here.
        V.signIn("9");
        for (String desc : new String[]{"第一份草稿", "第二份草稿"}) {
            VideoDraftBean draft = new VideoDraftBean();
            draft.setVideodesc(desc);
            // A one-slot array, because the callback lambda can change an element of an
            // effectively final holder but cannot assign a local.
            boolean[] saved = {false};
            new VideoDraftDbTask(RuntimeEnvironment.getApplication()).saveBean(draft, ok -> saved[0] = true);
            V.waitFor(() -> saved[0]);
        }
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        V.row(list, 0).findViewById(R.id.little_video_item_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_yes).performClick();
        V.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Which draft is left is read from the row rather than assumed, so the check holds
        // whatever order the list uses.
        String left = V.text(V.row(list, 0), R.id.little_video_item_title);

        V.row(list, 0).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // The intent's bean must carry the description shown on the row, which catches a row still
        // mapped to the deleted draft.
        assertEquals(left, ((VideoDraftBeanDB) open.getSerializableExtra("bean")).getVideodesc());
    }
}
