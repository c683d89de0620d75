/*
 * Holds one news detail's nid, tid, rtype, title, outline and newsurl as plain strings. These
 * fields share their names with NewsBean fields, but the classes are unrelated, so moving data
 * between them means copying each field by hand.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class NewsDetailBean implements Serializable {

    private String nid;
    private String tid;
    private String rtype;
    private String title;
    private String outline;
    private String newsurl;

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
}
