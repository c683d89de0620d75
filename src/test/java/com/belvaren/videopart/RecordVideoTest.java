/*
 * Starts RecordActivity with camera and audio permissions granted and one back camera with a 1080p
 * profile registered in Robolectric's shadows, then records with the 15 s choice. The app's timer
 * runs on a real thread, so the test alternates real sleeps with advancing the main looper until a
 * next activity is started. It then checks that this activity is FabuActivity, that cid was passed
 * through, and that oldpath names a recording file.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.belvaren.videopart.activity.FabuActivity;
import com.belvaren.videopart.activity.RecordActivity;
import com.tellerel.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    @Before
    public void start() {
        StubServer.start();
        StubServer.reset();
        V.signIn("7");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The host has a back camera that records 1080p.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 gets the back-facing info, and the 1080p profile below is registered for the
        // same id 0.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P,
                ShadowCamcorderProfile.createProfile(15, 2, 2, 4000000, 30, 1920, 1080, 3, 96000, 44100, 2, 1));
    }

    /** Records with the 15 s choice: the recording ends by itself at 15 s and goes to publishing. */
    @Test
    public void recordingStopsAtTheChosenLengthAndGoesToPublishing() throws InterruptedException {
        Intent open = new Intent().putExtra("cid", "11");
        // The component is set by class name on the plain intent that carries cid.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, open.setClassName("com.tellerel", RecordActivity.class.getName())).setup().get();
        SurfaceView preview = record.findViewById(R.id.surfaceview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder only stores the callbacks, so each one the activity registered
        // is told surfaceCreated here, before recording starts.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        record.findViewById(R.id.record_time_15).performClick();
        Thread.sleep(310); // xUtils drops a click within 300 ms of the previous one
        record.findViewById(R.id.record_or_pause).performClick();
        // The app's Timer ticks in real time on its own thread and runs late under load: wait while the shown time moves.
        long started = System.currentTimeMillis();
        long moved = started;
        String shown = "";
        while (shadowOf(record).peekNextStartedActivity() == null) {
            // Fails only when the shown time has not changed for 20 s, so a slow but moving timer
            // never trips it.
            assertTrue("recording stuck at " + shown, System.currentTimeMillis() - moved < 20000);
            Thread.sleep(20);
            // The real sleep lets the timer thread tick, and advancing the looper 20 ms runs what
            // was posted to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String now = V.text(record.getWindow().getDecorView(), R.id.record_time_text);
            if (!now.equals(shown)) {
                shown = now;
                moved = System.currentTimeMillis();
            }
        }
        Intent publish = shadowOf(record).getNextStartedActivity();
        // At least 14 s of real time must have passed, so the recording ran close to its 15 s and
        // did not end early.
        assertTrue(System.currentTimeMillis() - started >= 14000);
        assertEquals(FabuActivity.class.getName(), publish.getComponent().getClassName());
        // The label ends on its final value, 15S.
        assertEquals("15S", V.text(record.getWindow().getDecorView(), R.id.record_time_text));
        assertEquals("11", publish.getStringExtra("cid"));
        assertTrue(new File(publish.getStringExtra("oldpath")).getName().startsWith("recording"));
    }
}
