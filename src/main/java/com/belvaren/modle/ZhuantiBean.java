/*
 * Bundles a topic's header fields with its list of SubjectItemColumnsBean columns. The setter
 * keeps the list reference it is given and the getter returns that same list, so edits made by
 * either side are seen by both. columns stays null until set, so callers need a null check before
 * iterating.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A topic: its header picture, title and outline, the page to share, and its columns.
 */
public class ZhuantiBean implements Serializable {

    private String title;
    private String outline;
    private String imgurl;
    private String newsurl;
    private List<SubjectItemColumnsBean> columns;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public List<SubjectItemColumnsBean> getColumns() {
        return columns;
    }

    public void setColumns(List<SubjectItemColumnsBean> columns) {
        this.columns = columns;
    }
}
