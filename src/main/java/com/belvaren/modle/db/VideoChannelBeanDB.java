/*
 * Row type for the table "channellist" holding a video channel's tid, name, int sort order, style,
 * choice and category. The constructor builds it from a VideoChannelBean, and getVideoChannelBean
 * turns it back, converting the sort order and choice into text. choice is not taken from the
 * source bean, so it stays 0 unless set or loaded.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.VideoChannelBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channellist")
public class VideoChannelBeanDB extends BaseDB {

    public VideoChannelBeanDB() {

    }

    public VideoChannelBeanDB(VideoChannelBean item) {
        this.tid = item.getTid();
        this.cnname = item.getCnname();
        // There is no empty check here: the sort order must be decimal integer text, so "12" gives
        // 12, while null, empty or non-numeric text throws NumberFormatException.
        this.sort_order = Integer.parseInt(item.getSort_order());
        this.style = item.getStyle();
        this.category = item.getCategory();
    }

    public VideoChannelBean getVideoChannelBean() {
        VideoChannelBean bean = new VideoChannelBean();
        bean.setTid(tid);
        bean.setCnname(cnname);
        // Back to text: 12 gives "12".
        bean.setSort_order(sort_order + "");
        bean.setStyle(style);
        // An unset choice gives "0".
        bean.setChoice(choice + "");
        bean.setCategory(category);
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
    @Column(name = "choice")
    private int choice;
    @Column(name = "category")
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }
}
