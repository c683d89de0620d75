/*
 * Serializable record nested as data inside CollectionJsonBean. It holds contentid, title,
 * update_time, copyfrom, type and rtype as strings, plus the String array imgs.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class CollectionDataBean implements Serializable {

    private String contentid;
    private String title;
    private String[] imgs;
    private String update_time;
    private String copyfrom;
    private String type;
    private String rtype;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show up here.
     */
    public void setImgs(String[] imgs) {
        this.imgs = imgs;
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
}
