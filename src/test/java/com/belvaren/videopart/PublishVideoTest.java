/*
 * Runs the publish flow of FabuActivity against the stub server on a fake 12 s recording whose
 * length and frames exist only in Robolectric's media metadata shadow. One test fails the upload
 * by stopping the server, then finds the saved draft in MyVideoActivity, resumes it in
 * DraftFabuActivity and publishes it. Another compares the video_length sent for the whole clip
 * with that sent for a 3 to 9 s trim made in VideoEditActivity. The last picks a cover in
 * PicSelectorActivity and decodes the JPEG that was uploaded. Each test finds the upload by its
 * request path among the calls the stub server recorded.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.activity.DraftFabuActivity;
import com.belvaren.videopart.activity.FabuActivity;
import com.belvaren.videopart.activity.MyVideoActivity;
import com.belvaren.videopart.editpart.VideoEditActivity;
import com.belvaren.videopart.picselector.PicSelectorActivity;
import com.tellerel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    /**
     * Absolute path of the recording written by start; it is also the path extra and the key for
     * the recording's shadow metadata.
     */
    private String video;

    private static Bitmap frame(int color) {
        // A 64×64 bitmap of one color, so the cover sent can be told apart by its center pixel
        // alone.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A recorded 12 s video: its frames every 3 s are red, blue, green, yellow, black. */
    @Before
    public void start() throws Exception {
        StubServer.start();
        StubServer.reset();
        V.signIn("7");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recording1.mp4");
        byte[] bytes = new byte[20000];
        Arrays.fill(bytes, (byte) 'v');
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        video = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.BLACK};
        // An extra red frame at 1 µs, besides the one the loop adds at 0.
        ShadowMediaMetadataRetriever.addFrame(video, 1, frame(Color.RED));
        for (int i = 0; i < colors.length; i++) {
            // Frame times are in microseconds: i = 2 gives 2 × 3000 × 1000 = 6,000,000 µs, the 6 s
            // frame, which is green.
            ShadowMediaMetadataRetriever.addFrame(video, i * 3000 * 1000L, frame(colors[i]));
        }
    }

    /** The publish screen as the recording screen opens it. */
    private FabuActivity publishScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabuActivity.class)
                .putExtra("path", video).putExtra("oldpath", video).putExtra("cid", "11");
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, intent).setup().get();
        ImageView cover = fabu.findViewById(R.id.cover_img);
        // The screen is handed back only once the cover image view shows a drawable.
        V.waitFor(() -> cover.getDrawable() != null);
        return fabu;
    }

    /**
     * The text goes in before the click, and the tests expect it back as the upload's title.
     */
    private static void publish(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.video_content)).setText(text);
        screen.findViewById(R.id.fabu_tv).performClick();
    }

    /**
     * StubServer.start throws IllegalStateException while it cannot start again; turning that into
     * false lets this serve as a wait condition that holds once the server is up.
     */
    private static boolean serverBack() {
        try {
            StubServer.start();
            return true;
        } catch (IllegalStateException stillClosing) {
            return false;
        }
    }

    private static StubServer.Call upVideo() {
        // The first recorded call whose s parameter is the upload path, or null while none has
        // been sent, which the wait conditions test for.
        return StubServer.requests().stream().filter(c -> "/SzVideo/upVideo".equals(c.p("s"))).findFirst().orElse(null);
    }

    /** A person with no uploads yet (the server answers 209) still sees the draft. */
    @Test
    public void aFailedUploadSavesADraftThatListsAndPublishesWhenResumed() {
        V.signIn("9");
        FabuActivity fabu = publishScreen();
        // The server is started and stopped at once, so the publish below fails and leaves a
        // draft.
        StubServer.start().stop();
        publish(fabu, "雨中街景");
        V.waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The server has to be back before MyVideoActivity loads and before the resumed draft is
        // published.
        V.waitFor(PublishVideoTest::serverBack);

        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View draft = V.row(list, 0);
        assertEquals("雨中街景", V.text(draft, R.id.little_video_item_title));
        // The draft marker tells this row from a published video; after publishing it must be
        // GONE.
        assertEquals(View.VISIBLE, draft.findViewById(R.id.status_draft).getVisibility());

        draft.findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent resume = shadowOf(mine).getNextStartedActivity();
        DraftFabuActivity again = Robolectric.buildActivity(DraftFabuActivity.class, resume).setup().get();
        again.findViewById(R.id.fabu_tv).performClick();
        // Publishing from the draft ends by finishing the activity, so the result and the request
        // are checked only after that.
        V.waitFor(again::isFinishing);
        assertEquals(777, shadowOf(again).getResultCode());
        StubServer.Call sent = upVideo();
        assertEquals("雨中街景", sent.p("title"));
        assertEquals("11", sent.p("cid"));

        // Still one row afterwards: the draft turned into the published video rather than staying
        // beside it.
        MyVideoActivity after = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView fresh = after.findViewById(R.id.recycler_videolist_id);
        V.waitFor(() -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() == 1);
        View published = V.row(fresh, 0);
        assertEquals("雨中街景", V.text(published, R.id.little_video_item_title));
        assertEquals(View.GONE, published.findViewById(R.id.status_draft).getVisibility());
    }

    /**
     * Publishes and returns the video_length sent. The media framework reads the transcoded file's
     * length; here it is given as that of the span cut out (ms).
     */
    private static String publishedLength(FabuActivity fabu, String spanMs) {
        File dir = Environment.getExternalStorageDirectory();
        // Names present before publishing, so the new .mp4 the publish writes can be told from
        // older files.
        List<String> before = Arrays.asList(dir.list());
        // Clears the recorded calls, so upVideo finds this publish's request and not one from an
        // earlier publish in the same test.
        StubServer.reset();
        publish(fabu, "街景");
        File[] out = new File[1];
        // The lambda stores the match in out[0] as it tests it, since the wait condition can only
        // return a boolean.
        V.waitFor(() -> (out[0] = Arrays.stream(dir.listFiles()).filter(f -> f.getName().endsWith(".mp4")
                && !before.contains(f.getName())).findFirst().orElse(null)) != null);
        // The duration is registered as soon as the new file exists, before the upload request is
        // awaited.
        ShadowMediaMetadataRetriever.addMetadata(out[0].getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, spanMs);
        V.waitFor(() -> upVideo() != null);
        return upVideo().p("video_length");
    }

    @Test
    public void anUneditedAndATrimmedVideoEachReachTheServerWithTheirSpan() {
        // The length is sent as hours:minutes:seconds without padding: 12000 ms gives 0:0:12, and
        // the 6000 ms trim gives 0:0:6.
        assertEquals("0:0:12", publishedLength(publishScreen(), "12000"));

        FabuActivity fabu = publishScreen();
        fabu.findViewById(R.id.goto_edit_rl).performClick();
        Intent open = shadowOf(fabu).getNextStartedActivityForResult().intent;
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, open).setup().get();
        ((SeekBar) edit.findViewById(R.id.edit_left_seek)).setProgress(3000);
        ((SeekBar) edit.findViewById(R.id.edit_right_seek)).setProgress(9000);
        edit.findViewById(R.id.edit_done).performClick();
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and intent are handed back to FabuActivity here.
        shadowOf(fabu).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("0:0:6", publishedLength(fabu, "6000"));
    }

    @Test
    public void aCoverChosenFromTheFramesIsTheOneSent() {
        FabuActivity fabu = publishScreen();
        fabu.findViewById(R.id.goto_pic_selector_rl).performClick();
        Intent pick = shadowOf(fabu).getNextStartedActivityForResult().intent;
        PicSelectorActivity selector = Robolectric.buildActivity(PicSelectorActivity.class, pick).setup().get();
        RecyclerView frames = selector.findViewById(R.id.cover_choice_recyc);
        V.waitFor(() -> frames.getAdapter().getItemCount() == 5);
        // Drags the frame from the left edge to the middle of the strip: 6 s of 12 s.
        View slider = selector.findViewById(R.id.mycoverchoicer);
        // Half the strip width is 6 s of the 12 s clip, so the drag ends on the 6 s frame, the
        // green one.
        float half = slider.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP share one downTime and move only in x; y stays at 10 throughout.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1 + half, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1 + half, 10, 0));
        selector.findViewById(R.id.next_step).performClick();
        assertTrue(selector.isFinishing());
        shadowOf(fabu).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        publish(fabu, "选个封面");
        V.waitFor(() -> upVideo() != null);
        // The cover arrives as Base64 in the pic parameter; decoding it back to a bitmap lets its
        // color be checked.
        byte[] jpeg = Base64.decode(upVideo().p("pic"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int pixel = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        // JPEG is lossy, so the center pixel is checked against ranges for green rather than for
        // an exact value.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
