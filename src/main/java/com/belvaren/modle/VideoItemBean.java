/*
 * Holds one video list entry's vid, title, time and mainpic as strings. With no equals or
 * hashCode, two entries with the same vid are still different objects, so removing duplicates from
 * a list must compare vid directly.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class VideoItemBean implements Serializable {

    private String vid;
    private String title;
    private String time;
    private String mainpic;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }
}
