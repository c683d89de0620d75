/*
 * Row type for the table "channelchocielist" holding a video channel's tid, name, int sort order
 * and style. It converts from and back to VideoChannelBean. It has no choice or category column,
 * so the rebuilt bean leaves those unset.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.VideoChannelBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channelchocielist")
public class VideoChannelChoiceDB extends BaseDB {

    public VideoChannelChoiceDB() {

    }

    public VideoChannelChoiceDB(VideoChannelBean item) {
        this.tid = item.getTid();
        this.cnname = item.getCnname();
        // The sort order must be decimal integer text; null, empty or non-numeric text throws
        // NumberFormatException and ends the construction.
        this.sort_order = Integer.parseInt(item.getSort_order());
        this.style = item.getStyle();
    }

    public VideoChannelBean getVideoChannelBean() {
        VideoChannelBean bean = new VideoChannelBean();
        bean.setTid(tid);
        bean.setCnname(cnname);
        // Back to text: a stored 4 gives "4".
        bean.setSort_order(sort_order + "");
        bean.setStyle(style);
        return bean;
    }


    /**
     * The UNIQUE constraint lets the database hold at most one row per tid.
     */
    @Column(name = "tid", property = "UNIQUE")
    private String tid;
    @Column(name = "cnname")
    private String cnname;
    @Column(name = "sort_order")
    private int sort_order;
    @Column(name = "style")
    private String style;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
