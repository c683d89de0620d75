/*
 * Runs on its own thread, opening the video with a MediaMetadataRetriever and taking
 * thumbnailsCount frames at even times from startPosition to endPosition in ms. Each frame is
 * scaled to extractW by extractH, saved as a JPEG through PictureUtils, and posted to the handler
 * as a VideoEditInfo holding its path and time. stopExtract only sets a flag that is checked
 * before each frame, so a frame already being taken still finishes. An exception ends the loop
 * early, and the retriever is always released.
 */
package com.belvaren.videopart.editpart;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

/**
 * Takes a number of frames spread evenly over [startPosition, endPosition] ms of a video, scales
 * each to the given size, saves it in the folder and hands it to the handler as message 0 with a
 * VideoEditInfo.
 */
public class ExtractFrameWorkThread extends Thread {

    public static final int MSG_SAVE_SUCCESS = 0;

    private final int extractW;
    private final int extractH;
    private final Handler mHandler;
    private final String videoPath;
    private final String outPutFileDirPath;
    private final long startPosition;
    private final long endPosition;
    private final int thumbnailsCount;
    /**
     * Volatile, so a stop set from the UI thread is seen by the loop on this thread.
     */
    private volatile boolean stop;

    public ExtractFrameWorkThread(int extractW, int extractH, Handler mHandler, String videoPath, String outPutFileDirPath,
                                  long startPosition, long endPosition, int thumbnailsCount) {
        this.extractW = extractW;
        this.extractH = extractH;
        this.mHandler = mHandler;
        this.videoPath = videoPath;
        this.outPutFileDirPath = outPutFileDirPath;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The frames include both ends. For example, 0 to 7000 ms with 8 frames gives an
            // interval of 1000 and times 0, 1000, up to 7000. One frame gives an interval of 0 and
            // only the start; zero frames skips the loop.
            long interval = thumbnailsCount > 1 ? (endPosition - startPosition) / (thumbnailsCount - 1) : 0;
            for (int i = 0; i < thumbnailsCount && !stop; i++) {
                // The clamp keeps the time from going past the end.
                long time = Math.min(endPosition, startPosition + interval * i);
                // The times are in ms and getFrameAtTime takes microseconds, hence the factor
                // 1000; the frame returned is the nearest sync frame, so two nearby times may give
                // the same picture.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // createScaledBitmap can return the source bitmap itself when the size already
                // matches, so the frame is recycled only when it is a different object, and it is
                // never recycled twice.
                Bitmap scaled = Bitmap.createScaledBitmap(frame, extractW, extractH, false);
                // The file name has the time and the index, so the frames of one run do not
                // overwrite each other.
                String path = PictureUtils.saveImageToSDForEdit(scaled, outPutFileDirPath, System.currentTimeMillis() + "_" + i + ".jpg");
                if (scaled != frame) {
                    frame.recycle();
                }
                scaled.recycle();
                if (path == null) {
                    // A frame that could not be saved is skipped with no message, so the handler
                    // may get fewer than thumbnailsCount frames.
                    continue;
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = path;
                info.time = time;
                Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS, info);
                // The message is handled on the handler's own thread, which lets the receiver
                // change its views from there.
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopExtract() {
        stop = true;
    }
}
