/*
 * Opens VideoEditActivity from the intent that FabuActivity starts for a result when its edit row
 * is clicked. The clip is a 12 s file whose length exists only in Robolectric's media metadata
 * shadow. The tests check the title bar and the back button, and that a trimmed span comes back as
 * result code 777 with both ends in ms.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvaren.videopart.activity.FabuActivity;
import com.belvaren.videopart.editpart.VideoEditActivity;
import com.tellerel.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditVideoTest {

    /**
     * Rebuilt for every test by start, so each test begins with an untouched editor.
     */
    private VideoEditActivity edit;

    /** The edit row of the publish screen opens the editor on a 12 s recording. */
    @Before
    public void start() throws Exception {
        StubServer.start();
        StubServer.reset();
        V.signIn("7");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recording2.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are all zero; the duration the app gets is the 12000 ms given to the
            // shadow retriever for this path below.
            out.write(new byte[4096]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FabuActivity.class)
                .putExtra("oldpath", file.getAbsolutePath()).putExtra("cid", "11");
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, open).setup().get();
        fabu.findViewById(R.id.goto_edit_rl).performClick();
        // Only the intent FabuActivity started for a result is used here; FabuActivity itself is
        // not driven any further.
        edit = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(fabu).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void actionBarInflatesAndBackFinishes() {
        assertEquals("剪辑", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void trimmingReturnsTheKeptSpanInMs() {
        ((SeekBar) edit.findViewById(R.id.edit_left_seek)).setProgress(3000);
        ((SeekBar) edit.findViewById(R.id.edit_right_seek)).setProgress(9000);
        // The span label comes from the two ends: (9000 - 3000) / 1000 gives 6 s.
        assertEquals("已选取6秒", ((TextView) edit.findViewById(R.id.edit_duration_tv)).getText().toString());
        edit.findViewById(R.id.edit_done).performClick();
        assertEquals(777, shadowOf(edit).getResultCode());
        // The -1 default makes a missing extra fail, rather than pass as 0.
        assertEquals(3000, shadowOf(edit).getResultIntent().getLongExtra("leftprogress", -1));
        assertEquals(9000, shadowOf(edit).getResultIntent().getLongExtra("rightprogress", -1));
    }
}
