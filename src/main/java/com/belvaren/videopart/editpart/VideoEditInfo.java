/*
 * A plain serializable pair of a frame's image file path and time, whose toString prints both
 * fields for logging.
 */
package com.belvaren.videopart.editpart;

import java.io.Serializable;

/**
 * One frame taken from a video: the saved image and its time in ms.
 */
public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    public VideoEditInfo() {
    }

    @Override
    public String toString() {
        return "VideoEditInfo{path='" + path + "', time=" + time + "}";
    }
}
