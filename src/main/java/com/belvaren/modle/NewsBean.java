/*
 * Carries one news list item. Every field is a String except the imgs array, the nested medianews
 * list and the reading flag. Identity rests on nid alone: equals and hashCode ignore every other
 * field, so a refreshed copy of an item with new counts still matches the old one in a list or
 * set. The reading flag is changed in place by whoever holds the object.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One item of a news list. rtype picks the screen that opens it, type the row layout.
 * reading is client state only: true while this item is being read aloud.
 */
public class NewsBean implements Serializable {

    /**
     * This is the only key used by equals and hashCode. NewsBeanDB passes it to Integer.parseInt,
     * so a nid that is not numeric fails there.
     */
    private String nid;
    private String tid;
    private String tidname;
    private String type;
    private String rtype;
    private String title;
    private String outline;
    private String newsurl;
    private String json_url;
    private String did;
    private String sid;
    private String h5type;
    private String celebrityid;
    /**
     * This is a String, not a boolean, so checks must compare its text instead of testing it as a
     * flag.
     */
    private String isHeadLine;
    private String update_time;
    private String copyfrom;
    private String newsflag;
    /**
     * The counts are stored as text, so incrementing means parsing first: "41" becomes 41, then 42
     * is written back as "42". A null or empty count would make Integer.parseInt throw.
     */
    private String viewcount;
    private String comcount;
    private String praisecount;
    private String isread;
    private String videourl;
    private String adid;
    private String adtype;
    /**
     * This is an array, not a list. getImgs returns the same array, so writing into its slots
     * changes this bean.
     */
    private String[] imgs;
    /**
     * Stays null until setMedianews is called, so callers must check before iterating.
     */
    private List<DingYueHaoBean> medianews;
    /**
     * Defaults to false and is left out of equals, so toggling it never changes which list entry
     * an item matches. It is not transient, so it is written out whenever the bean is serialized.
     */
    private boolean reading;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTidname() {
        return tidname;
    }

    public void setTidname(String tidname) {
        this.tidname = tidname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public String getJson_url() {
        return json_url;
    }

    public void setJson_url(String json_url) {
        this.json_url = json_url;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getH5type() {
        return h5type;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }

    public String getCelebrityid() {
        return celebrityid;
    }

    public void setCelebrityid(String celebrityid) {
        this.celebrityid = celebrityid;
    }

    public String getIsHeadLine() {
        return isHeadLine;
    }

    public void setIsHeadLine(String isHeadLine) {
        this.isHeadLine = isHeadLine;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getNewsflag() {
        return newsflag;
    }

    public void setNewsflag(String newsflag) {
        this.newsflag = newsflag;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getComcount() {
        return comcount;
    }

    public void setComcount(String comcount) {
        this.comcount = comcount;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public List<DingYueHaoBean> getMedianews() {
        return medianews;
    }

    public void setMedianews(List<DingYueHaoBean> medianews) {
        this.medianews = medianews;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    /**
     * Two items are the same news when their nid is the same, so list appends can drop items
     * already shown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test rejects null and other types, and it lets a subclass match a
        // NewsBean with the same nid.
        if (!(o instanceof NewsBean)) {
            return false;
        }
        // Two items that both lack a nid compare equal, because Objects.equals(null, null) is
        // true, so removing duplicates would keep only one of them.
        return Objects.equals(nid, ((NewsBean) o).nid);
    }

    @Override
    public int hashCode() {
        // Uses the same nid as equals, so hash-based sets agree with it; a null nid hashes to 0.
        return Objects.hashCode(nid);
    }
}
