/*
 * A serializable holder for one short video, so a whole item can be put into an Intent or Bundle
 * extra. Every server field is a string, counters and yes/no flags included, and none is parsed or
 * checked here. isdraft is the only boolean and the only field that separates a local draft from a
 * listed video. RefreshDataEvent carries this type when an item's counts change.
 */
package com.belvaren.videopart.model;

import java.io.Serializable;

/**
 * One short video as the video lists get it. isdraft marks a local draft shown in the same list
 * (never sent by the server).
 */
public class LittleVideoItemBean implements Serializable {
    private String vid;
    private String title;
    private String mainpic;
    private String videourl;
    private String avatar_path;
    private String editorname;
    private String authorid;
    private String cid;
    private String share_url;
    /**
     * sharenum, comcount, praisenum, collectnum and viewnum are text counters. Changing one means
     * parsing it, adjusting it and writing it back as a string. Integer.parseInt throws on null or
     * on non-numeric text.
     */
    private String sharenum;
    private String comcount;
    private String praisenum;
    /**
     * ispraise and iscollected are string flags, so they are compared as text; null equals no
     * value.
     */
    private String ispraise;
    private String collectnum;
    private String iscollected;
    private String viewnum;
    private String status;
    /**
     * Defaults to false, so an item is treated as a draft only when the code that builds it sets
     * this flag.
     */
    private boolean isdraft;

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

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getEditorname() {
        return editorname;
    }

    public void setEditorname(String editorname) {
        this.editorname = editorname;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSharenum() {
        return sharenum;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public String getComcount() {
        return comcount;
    }

    public void setComcount(String comcount) {
        this.comcount = comcount;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getIscollected() {
        return iscollected;
    }

    public void setIscollected(String iscollected) {
        this.iscollected = iscollected;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isIsdraft() {
        return isdraft;
    }

    public void setIsdraft(boolean isdraft) {
        this.isdraft = isdraft;
    }
}
