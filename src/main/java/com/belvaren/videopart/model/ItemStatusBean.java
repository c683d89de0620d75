/*
 * A read-only Gson target for one entry of CheckUpdateStatusBean's data list. A missing key leaves
 * the int at 0, which reads as a running status.
 */
package com.belvaren.videopart.model;

/**
 * Transcode state of one uploaded file: status 0-3 and 5 still running (progress in percent), 4 done
 * (videoUrl set), 6 and 7 failed. Gson: field names are the JSON keys.
 */
public class ItemStatusBean {
    private int status;
    private int progress;
    private String videoUrl;

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
