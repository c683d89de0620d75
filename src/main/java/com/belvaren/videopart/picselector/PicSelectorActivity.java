/*
 * Lets the user pick a cover for the video at the fileurl path, either as a time within it or as
 * an image from the gallery. A background thread extracts thumbnails across the whole length and
 * passes them to MainHandler, which appends each one to the horizontal strip. Dragging the
 * ChoiceCover border converts its pixel offset into a time and seeks the preview VideoView to it.
 * Next returns that time as selectedtime with result code 777, while a gallery pick returns its
 * path as selectedpic with result code 778; both finish the activity.
 */
package com.belvaren.videopart.picselector;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.customview.ChoiceCover;
import com.belvaren.videopart.editpart.ExtractFrameWorkThread;
import com.belvaren.videopart.editpart.ExtractVideoInfoUtil;
import com.belvaren.videopart.editpart.PictureUtils;
import com.belvaren.videopart.editpart.VideoEditInfo;
import com.belvaren.videopart.utils.FileUtils;
import com.tellerel.R;

import java.lang.ref.WeakReference;

import org.xutils.common.util.LogUtil;

public class PicSelectorActivity extends AppCompatActivity {
    private String path;
    private ChoiceCover choiceCover;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    /**
     * Default length in milliseconds; onCreate overwrites it with the video's length before
     * anything uses it.
     */
    private long mDuration = 15 * 1000;
    /**
     * Chosen cover time in milliseconds. It stays 0 until the border is dragged, so Next returns
     * time 0 by default.
     */
    private long mCursor = 0;
    private RecyclerView mRecycleView;
    private VideoCoverCoiceAdapter adapter;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private String OutPutFileDirPath;
    private final MainHandler mUIHandler = new MainHandler(this);
    private VideoView cover_video;
    private ImageView arrow_back;
    private TextView next_step, album_select_tv;
    private String startDurationTime, selected_pic_path;
    private int REQUEST_IMAGE_CODE = 1365;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picselector_layout);
        path = getIntent().getStringExtra("fileurl");
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(path);
        // Sets the time span that both the seek mapping and the thumbnail extraction cover.
        mDuration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        choiceCover = (ChoiceCover) findViewById(R.id.mycoverchoicer);
        arrow_back = (ImageView) findViewById(R.id.arrow_back);
        mRecycleView = (RecyclerView) findViewById(R.id.cover_choice_recyc);
        cover_video = (VideoView) findViewById(R.id.cover_video);
        next_step = (TextView) findViewById(R.id.next_step);
        album_select_tv = (TextView) findViewById(R.id.album_select_tv);
        cover_video.setVideoPath(path);
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doselectCover();
            }
        });
        cover_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Shows the first frame in the preview as soon as the player is ready.
                cover_video.seekTo(0);
            }
        });
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PicSelectorActivity.this.onBackPressed();
            }
        });
        album_select_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectPicFromAlbum();
            }
        });
        choiceCover.setOnScrollBorderListener(new ChoiceCover.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float start, float end) {
                // Maps the border's pixel offset to a fraction of the view width, truncating the
                // offset to whole pixels. For example, start 180.7 on a 720-pixel view gives
                // 180/720 = 0.25, and a 20000 ms video then gives mCursor 5000.
                float result = (int) start / (float) choiceCover.getWidth();
                mCursor = (long) (mDuration * result);
                startDurationTime = String.valueOf(start);
                LogUtil.e("start:" + start + ",end:" + end + ",result:" + result + ",mCursor:" + mCursor + ",startDurationTime:" + startDurationTime);
                // seekTo takes milliseconds as an int, so the preview shows the frame at the time
                // Next will return.
                cover_video.seekTo((int) mCursor);
            }

            @Override
            public void onScrollStateChange() {
            }
        });


        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initAdapter();
    }

    /**
     * 1，点击从相册中选择
     * 2，跳转相册
     * 3，获取选择的图片路径，作为结果返回
     */

    private void doSelectPicFromAlbum() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
        // stream; the answer arrives in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_IMAGE_CODE);
    }

    private void doselectCover() {
        Intent intent = new Intent();
        // The caller reads the cover time from selectedtime and tells it apart from a gallery pick
        // by result code 777.
        intent.putExtra("selectedtime", mCursor);
        setResult(777, intent);
        finish();
    }


    private void initAdapter() {
        // The item size and both extraction dimensions all come from the x112 dimension.
        adapter = new VideoCoverCoiceAdapter(this, (int) (getResources().getDimension(R.dimen.x112)));
        mRecycleView.setAdapter(adapter);
        OutPutFileDirPath = PictureUtils.getSaveEditThumbnailDir(this);
        int extractW = (int) (getResources().getDimension(R.dimen.x112));
        int extractH = (int) (getResources().getDimension(R.dimen.x112));
        // Results reach the strip through mUIHandler, whose case 0 adds each frame's info to the
        // adapter on the main thread.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler, path, OutPutFileDirPath, 0, mDuration, 5);
        mExtractFrameWorkThread.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
    }

    private static class MainHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while thumbnail messages are still
         * queued; any message that arrives after that is dropped.
         */
        private final WeakReference<PicSelectorActivity> mActivity;

        MainHandler(PicSelectorActivity activity) {
            mActivity = new WeakReference<PicSelectorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            PicSelectorActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 单帧缩略图
                case 0:
                    if (activity.adapter != null) {
                        // msg.obj must be a VideoEditInfo for message 0, or the cast fails.
                        VideoEditInfo info = (VideoEditInfo) msg.obj;
                        activity.adapter.addItemVideoInfo(info);
                    }

                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**处理相册
         * 1，得到图片路径
         * 2，把路径作为结果返回
         */
        if (requestCode == REQUEST_IMAGE_CODE) {
            if (resultCode == RESULT_OK) {
                // FileUtils.getPath converts the picker's content Uri into the path that is
                // returned.
                Uri uri = data.getData();
                String imgPath = FileUtils.getPath(this, uri);
                LogUtil.e("imgPath== " + imgPath);
                Intent intent = new Intent();
                intent.putExtra("selectedpic", imgPath);
                // Result code 778 marks a gallery image rather than a video time; a cancelled pick
                // leaves this screen open.
                setResult(778, intent);
                finish();
            }
        }
    }
}
