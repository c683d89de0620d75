/*
 * Describes one paged list entry: an image URL, a title, and the ids and type values needed to
 * open it. It has no equals or hashCode, so unlike NewsBean, two entries with the same nid stay
 * distinct in any set or lookup. All eight fields are strings stored as set.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class NewsPageListBean implements Serializable {

    /**
     * Holds a single picture for the entry, where NewsBean keeps an array in imgs.
     */
    private String imgurl;
    private String title;
    private String nid;
    private String rtype;
    private String tid;
    private String newsurl;
    private String did;
    private String h5type;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getH5type() {
        return h5type;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }
}
