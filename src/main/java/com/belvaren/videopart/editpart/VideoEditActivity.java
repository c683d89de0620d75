/*
 * Lets the user pick a part of the video to keep with two seek bars over its length in ms, while
 * the player jumps to whichever end moves. onCreate reads the length, starts an
 * ExtractFrameWorkThread for eight thumbnails, and adds each one to the strip as its message
 * reaches frameHandler on the main thread. The range listener keeps the two ends at least
 * MIN_CUT_DURATION apart and updates the label with the chosen seconds. The done button returns
 * the two ends as longs with result code 777, and onDestroy stops the extraction, drops pending
 * frames and releases the retriever.
 */
package com.belvaren.videopart.editpart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.picselector.VideoCoverCoiceAdapter;
import com.ixnolin.videoffmpeg.databinding.VfCommonActionBarBinding;
import com.tellerel.R;

/**
 * Cuts a video: the two bars choose where the kept part starts and ends (at least one second
 * long), over a strip of its frames. "完成" returns 777 with leftprogress and rightprogress in ms.
 * Its top bar is the video module's data-bound action bar (vf_common_action_bar).
 */
public class VideoEditActivity extends AppCompatActivity {

    /**
     * The shortest part that can be kept, in ms.
     */
    private static final long MIN_CUT_DURATION = 1000;
    /**
     * The number of thumbnails, which is also how many fit across the screen.
     */
    private static final int FRAME_COUNT = 8;

    private String path;
    private long duration;
    private long leftProgress, rightProgress;
    private VideoView edit_video;
    private SeekBar edit_left_seek, edit_right_seek;
    private TextView edit_duration_tv;
    private VideoCoverCoiceAdapter adapter;
    private ExtractFrameWorkThread extractThread;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;

    private final Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Frames that arrive after the activity starts finishing are ignored, so the adapter
            // is not changed while it is going away.
            if (msg.what == ExtractFrameWorkThread.MSG_SAVE_SUCCESS && !isFinishing()) {
                adapter.addItemVideoInfo((VideoEditInfo) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        path = getIntent().getStringExtra("fileurl");
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(path);
        // Parses the ms length as text; a file without a duration gives 0, so both bars end at 0.
        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        leftProgress = 0;
        rightProgress = duration;
        edit_video = findViewById(R.id.edit_video);
        edit_duration_tv = findViewById(R.id.edit_duration_tv);
        edit_left_seek = findViewById(R.id.edit_left_seek);
        edit_right_seek = findViewById(R.id.edit_right_seek);
        // SeekBar takes int, so the length in ms is cast; both bars share that range, and the
        // right one starts at the end.
        edit_left_seek.setMax((int) duration);
        edit_right_seek.setMax((int) duration);
        edit_right_seek.setProgress((int) duration);
        edit_left_seek.setOnSeekBarChangeListener(rangeListener);
        edit_right_seek.setOnSeekBarChangeListener(rangeListener);
        edit_video.setVideoPath(path);
        showDuration();

        RecyclerView frames = findViewById(R.id.edit_frames);
        frames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each strip item is one eighth of the screen width, so the eight frames fill the width.
        adapter = new VideoCoverCoiceAdapter(this, UIUtil.getScreenWidth(this) / FRAME_COUNT);
        frames.setAdapter(adapter);
        int frameSize = UIUtil.dip2px(this, 60);
        // The frames are taken as 60dp squares in pixels, even times from 0 to the full length.
        extractThread = new ExtractFrameWorkThread(frameSize, frameSize, frameHandler, path,
                PictureUtils.getSaveEditThumbnailDir(this), 0, duration, FRAME_COUNT);
        extractThread.start();

        FrameLayout bar = findViewById(R.id.edit_action_bar);
        VfCommonActionBarBinding actionBar = VfCommonActionBarBinding.inflate(getLayoutInflater(), bar, false);
        // Index 0 puts the action bar first among the container's children, before the views from
        // the layout.
        bar.addView(actionBar.getRoot(), 0);
        actionBar.tvTitle.setText("剪辑");
        actionBar.ivRightIcon.setVisibility(View.GONE);
        actionBar.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("leftprogress", leftProgress);
                intent.putExtra("rightprogress", rightProgress);
                setResult(777, intent);
                finish();
            }
        });
    }

    private final SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == edit_left_seek) {
                // The left end can go no further than 1000 ms before the right end. For example,
                // with the right end at 5000, dragging left to 4500 gives 4000, and the bar is set
                // back to 4000.
                leftProgress = Math.min(progress, Math.max(0, rightProgress - MIN_CUT_DURATION));
                // Setting the bar calls this listener again with the clamped value, which already
                // meets the limit, so it runs once more and stops.
                if (leftProgress != progress) seekBar.setProgress((int) leftProgress);
                edit_video.seekTo((int) leftProgress);
            } else {
                // The right end can come no nearer than 1000 ms after the left end, and never past
                // the length. For example, with the left end at 4000, dragging right to 4200 gives
                // 5000.
                rightProgress = Math.max(progress, Math.min(duration, leftProgress + MIN_CUT_DURATION));
                if (rightProgress != progress) seekBar.setProgress((int) rightProgress);
                edit_video.seekTo((int) rightProgress);
            }
            showDuration();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void showDuration() {
        // The chosen length is rounded to whole seconds: 4000 to 5000 shows 1, and 1499 ms also
        // shows 1.
        edit_duration_tv.setText("已选取" + Math.round((rightProgress - leftProgress) / 1000f) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread checks the stop flag only between frames, so the removal that follows also
        // drops any frames it posts before it sees the flag.
        extractThread.stopExtract();
        frameHandler.removeCallbacksAndMessages(null);
        // Releases only this activity's retriever; the thread has its own and releases it when it
        // ends.
        mExtractVideoInfoUtil.release();
    }
}
