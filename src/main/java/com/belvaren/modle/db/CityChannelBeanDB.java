/*
 * Row type for the table "channellist" that converts to and from CityChannelBean. Here sort_order
 * stays a string copied as-is, and an extra int column, choice, is never set by the constructor.
 * getNewsChannelBean returns a CityChannelBean, with sort order and choice turned into text.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.CityChannelBean;
import com.belvaren.utils.StringUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channellist")
public class CityChannelBeanDB extends BaseDB {

    public CityChannelBeanDB() {

    }
    public CityChannelBeanDB(CityChannelBean item) {
        this.tid = item.getTid();
        this.cnname = item.getCnname();
        // The sort order is copied only when StringUtils.isEmpty reports it non-empty; otherwise
        // the field stays null.
        if (!StringUtils.isEmpty(item.getSort_order()))
            this.sort_order = item.getSort_order();
        this.style = item.getStyle();
        this.category = item.getCategory();
    }

    public CityChannelBean getNewsChannelBean() {
        CityChannelBean bean = new CityChannelBean();
        bean.setTid(tid);
        bean.setCnname(cnname);
        // Adding "" to a null sort_order gives the text "null"; a value such as "3" passes through
        // unchanged.
        bean.setSort_order(sort_order + "");
        bean.setStyle(style);
        // choice is 0 unless it was set or loaded, so a freshly converted row yields "0".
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
    private String sort_order;
    @Column(name = "style")
    private String style;
    /**
     * Filled only by setChoice or when a row is loaded from this column.
     */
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

    public String getSort_order() {

        return sort_order;
    }

    public void setSort_order(String sort_order) {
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
