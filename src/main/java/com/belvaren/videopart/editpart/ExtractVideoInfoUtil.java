/*
 * Opens one MediaMetadataRetriever on a path in the constructor and answers length and frame
 * queries from it until release. release frees the retriever and clears the field, so it must come
 * after all other calls.
 */
package com.belvaren.videopart.editpart;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Reads a video's length and frames through the platform's MediaMetadataRetriever.
 */
public class ExtractVideoInfoUtil {

    private MediaMetadataRetriever mMetadataRetriever;

    public ExtractVideoInfoUtil(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty or null path fails here, before any retriever is made.
            throw new IllegalArgumentException("path is empty");
        }
        mMetadataRetriever = new MediaMetadataRetriever();
        mMetadataRetriever.setDataSource(path);
    }

    /**
     * The length in ms as text ("0" when the file does not tell).
     */
    public String getVideoLength() {
        String len = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The caller parses this as a number, so a missing duration gives "0" and not null.
        return TextUtils.isEmpty(len) ? "0" : len;
    }

    /**
     * The frame nearest to the time in ms, or null.
     */
    public Bitmap extractFrame(long timeMs) {
        // The time is in ms and getFrameAtTime takes microseconds, hence the factor 1000.
        return mMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public void release() {
        if (mMetadataRetriever != null) {
            try {
                mMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes a second release do nothing.
            mMetadataRetriever = null;
        }
    }
}
