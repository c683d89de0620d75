/*
 * Carries a news bean and a channel id, each set through its own setter, as one event object.
 */
package com.belvaren.littlevideo;

import com.belvaren.modle.NewsBean;

/**
 * The latest counts of a news video (bean) in channel cid.
 */
public class RefreshDataDiyEvent {
    private NewsBean bean;
    private String cid;

    public void setBean(NewsBean bean) {
        this.bean = bean;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
