/*
 * Row type for the table "videodraftlist" holding a saved video draft: the old path, description,
 * picture, location, cid, and left and right progress as longs. The constructor copies these from
 * a VideoDraftBean. Its natural ordering sorts drafts by the id inherited from BaseDB, lowest
 * first, and it is Serializable so a whole row can be passed as one serialized value.
 */
package com.belvaren.modle.db;

import com.belvaren.videopart.model.VideoDraftBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "videodraftlist")
public class VideoDraftBeanDB extends BaseDB implements Comparable<VideoDraftBeanDB>, Serializable {

    public VideoDraftBeanDB() {

    }

    /**
     * Copies seven fields from the draft; the id comes from BaseDB and is not set here.
     */
    public VideoDraftBeanDB(VideoDraftBean item) {
        this.oldpath = item.getOldpath();
        this.videodesc = item.getVideodesc();
        this.videopic = item.getVideopic();
        this.location = item.getLocation();
        this.cid = item.getCid();
        this.leftProgress = item.getLeftProgress();
        this.rightProgress = item.getRightProgress();
    }

    @Column(name = "testtest")
    private String testtest;
    @Column(name = "oldpath")
    private String oldpath;
    @Column(name = "videodesc")
    private String videodesc;
    @Column(name = "videopic")
    private String videopic;
    @Column(name = "location")
    private String location;
    @Column(name = "cid")
    private String cid;
    /**
     * Both progress values are stored as longs and copied unchanged from the draft.
     */
    @Column(name = "leftProgress")
    private long leftProgress;
    @Column(name = "rightProgress")
    private long rightProgress;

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
     * Example: id 3 against 5 returns -1, so lower ids sort first. Comparing with < and > instead
     * of subtracting keeps the result free of overflow.
     */
    @Override
    public int compareTo(VideoDraftBeanDB another) {
        if (id > another.getId()) {
            return 1;
        } else if (id < another.getId()) {
            return -1;
        } else {
            return 0;
        }
    }
}
