/*
 * Pairs a video with its channel id so a receiver can find the matching item. Both fields start
 * null and change only through the setters.
 */
package com.belvaren.videopart.model;

/**
 * The latest counts of a video (bean) in channel cid, for the lists that show it.
 */
public class RefreshDataEvent {
    private LittleVideoItemBean bean;
    private String cid;

    public LittleVideoItemBean getBean() {
        return bean;
    }

    public void setBean(LittleVideoItemBean bean) {
        this.bean = bean;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
