/*
 * Builds a black full-screen layout with a video surface and a bottom control strip, then starts
 * playback once the surface exists. The surface callback drives setup and teardown through the
 * static onSurfaceCreated and onSurfaceDestroyed, which share the player, position and duration
 * fields with the activity. The handler gets message 17 for progress polls, 18 for taps and 19 for
 * the finish, and updateProgressState reschedules 17 while playing. The position survives losing
 * the surface because teardown stores it and setup seeks back to it.
 */
package com.quabevik.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An ad's video full screen: extras cID, url, fileName (the cached file when there is one), lockrotate
 * and currentPosition. A tap shows the controls (seek bar, times) for a few seconds; the end closes it.
 */
public class QuabevikMediaPlayer extends Activity {
    MediaPlayer mediaPlayer;
    Handler handler;
    View controlsView;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView durationText;
    boolean controlsLocked;
    boolean controlsVisible;
    /**
     * Start offset in ms, taken first from the intent and then from the last teardown, so playback
     * resumes where it stopped when the surface is recreated.
     */
    int currentPosition;
    int duration;
    private int playState;
    private boolean exiting;
    private MediaPlayer.OnCompletionListener completionListener;
    final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlsVisible = false;
            controlsView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the value 1 forces landscape; any other value leaves the orientation to the system.
        if (getIntent().getIntExtra("lockrotate", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        handler = new MediaPlayerHandler(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(new PlayerSurfaceCallback(this));
        root.addView(surface, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        LinearLayout controls = new LinearLayout(this);
        currentTimeText = new TextView(this);
        durationText = new TextView(this);
        seekBar = new SeekBar(this);
        // The seek bar runs from 0 to 1000 as thousandths of the duration; see
        // progressForPosition.
        seekBar.setMax(1000);
        currentTimeText.setTextColor(Color.WHITE);
        durationText.setTextColor(Color.WHITE);
        controls.addView(currentTimeText);
        // Zero width with weight 1 lets the seek bar take all the space between the two time
        // labels.
        controls.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1));
        controls.addView(durationText);
        controlsView = controls;
        root.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(18);
                // Removing before posting means only the latest tap's 3 s timer hides the
                // controls, so every tap restarts the countdown.
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 3000);
            }
        });
        setContentView(root);
        // Created once here and registered on each new MediaPlayer in onSurfaceCreated, so a
        // recreated player still reports its end.
        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.sendEmptyMessage(19);
            }
        };
    }

    /** The player's progress is polled every half second while it plays. */
    static void updateProgressState(QuabevikMediaPlayer p, boolean playing) {
        // Removing first keeps at most one poll queued; a call with false, or one made while
        // exiting, stops the polling.
        p.handler.removeMessages(17);
        if (playing && !p.exiting) {
            p.handler.sendEmptyMessageDelayed(17, 500);
        }
    }

    static MediaPlayer.OnCompletionListener getCompletionListener(QuabevikMediaPlayer p) {
        return p.completionListener;
    }

    static void onSurfaceCreated(QuabevikMediaPlayer p) {
        try {
            p.mediaPlayer = new MediaPlayer();
            String fileName = p.getIntent().getStringExtra("fileName");
            // The cached file is used when it exists on disk; otherwise the url extra is streamed.
            String source = fileName != null && new File(fileName).isFile() ? fileName : p.getIntent().getStringExtra("url");
            p.mediaPlayer.setDataSource(source);
            // The surface is found as the first child of the controls' parent, which relies on the
            // order in which onCreate added the views.
            p.mediaPlayer.setDisplay(((SurfaceView) ((FrameLayout) p.controlsView.getParent()).getChildAt(0)).getHolder());
            p.mediaPlayer.setOnCompletionListener(p.completionListener);
            p.mediaPlayer.prepare();
            // The duration is read after prepare, because it is not known before then.
            p.duration = p.mediaPlayer.getDuration();
            // Seeks before start so playback resumes at the saved offset, which is 0 on first
            // launch.
            p.mediaPlayer.seekTo(p.currentPosition);
            p.mediaPlayer.start();
            p.setPlayState(1);
            updateProgressState(p, true);
        } catch (Exception e) {
            // Any setup failure sends the same message as completion, so errors are handled along
            // the same path as the end of the video.
            p.handler.sendEmptyMessage(19);
        }
    }

    static void onSurfaceDestroyed(QuabevikMediaPlayer p) {
        if (p.mediaPlayer != null) {
            // The position is saved before release so the next onSurfaceCreated can seek back to
            // it.
            p.currentPosition = p.mediaPlayer.getCurrentPosition();
            p.mediaPlayer.release();
            // Nulling the field marks the player as gone, so a second destroy skips the release.
            p.mediaPlayer = null;
        }
        updateProgressState(p, false);
    }

    int progressForPosition(int position) {
        // Example: position 30000 of duration 120000 gives 1000*30000/120000 = 250. Long math
        // avoids int overflow on long videos; a zero or unknown duration gives 0.
        return duration <= 0 ? 0 : (int) (1000L * position / duration);
    }

    String formatTime(int millis, String pattern) {
        // Date(millis) is formatted as an instant in the default time zone; with the pattern
        // mm:ss, 65000 gives 01:05 in zones whose offset is a whole hour.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    void setPlayState(int state) {
        this.playState = state;
    }

    void setExiting(boolean exiting) {
        // Set while leaving so that updateProgressState stops rescheduling polls.
        this.exiting = exiting;
    }
}
