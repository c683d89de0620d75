/*
 * Holds one video draft: the source path, description, cover picture, location, cid, and left and
 * right progress values. These are copied from a VideoDraftBeanDB record or filled in through the
 * setters.
 */
package com.belvaren.videopart.model;

import com.belvaren.modle.db.VideoDraftBeanDB;

public class VideoDraftBean {
    private String oldpath, videodesc, videopic, location, cid;
    /**
     * Plain longs, so they read 0 until they are set or copied.
     */
    private long leftProgress, rightProgress;

    public String getOldpath() {
        return oldpath;
    }

    public void setOldpath(String oldpath) {
        this.oldpath = oldpath;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    public String getVideopic() {
        return videopic;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(long leftProgress) {
        this.leftProgress = leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(long rightProgress) {
        this.rightProgress = rightProgress;
    }

    /**
     * Copies all seven fields from the database record one by one; v must not be null, or the
     * first getter call throws.
     */
    public VideoDraftBean(VideoDraftBeanDB v) {
        this.oldpath = v.getOldpath();
        this.videodesc = v.getVideodesc();
        this.videopic = v.getVideopic();
        this.location = v.getLocation();
        this.cid = v.getCid();
        this.leftProgress = v.getLeftProgress();
        this.rightProgress = v.getRightProgress();
    }

    /**
     * Leaves the strings null and both progress values at zero until the setters are called.
     */
    public VideoDraftBean() {
    }
}
