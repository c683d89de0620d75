/*
 * Row type for the table "channelchocielist", mapped by xUtils, that converts to and from
 * NewsChannelBean. The sort order is stored as an int: it is parsed on the way in and turned back
 * into text on the way out. Other fields are copied unchanged in both directions.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.StringUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channelchocielist")
public class ChannelChoiceDB extends BaseDB {

    public ChannelChoiceDB() {

    }

    /**
     * When StringUtils.isEmpty reports the sort order empty, sort_order keeps its default 0.
     * Non-numeric text makes parseInt throw NumberFormatException, which ends the construction.
     */
    public ChannelChoiceDB(NewsChannelBean item) {
        this.tid = item.getTid();
        this.cnname = item.getCnname();
        if (!StringUtils.isEmpty(item.getSort_order()))
            this.sort_order = Integer.parseInt(item.getSort_order());
        this.style = item.getStyle();
        this.category = item.getCategory();
    }

    public NewsChannelBean getNewsChannelBean() {
        NewsChannelBean bean = new NewsChannelBean();
        bean.setTid(tid);
        bean.setCnname(cnname);
        // The int goes back to text, so a stored 5 gives "5", and a row built from an empty order
        // gives "0".
        bean.setSort_order(sort_order+"");
        bean.setStyle(style);
        bean.setCategory(category);
        return bean;
    }


    /**
     * The UNIQUE constraint lets the database hold at most one row per tid in this table.
     */
    @Column(name = "tid", property = "UNIQUE")
    private String tid;
    @Column(name = "cnname")
    private String cnname;
    @Column(name = "sort_order")
    private int sort_order;
    @Column(name = "style")
    private String style;
    @Column(name = "category")
    private String category;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


}
