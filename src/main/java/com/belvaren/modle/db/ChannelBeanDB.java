/*
 * Maps a NewsChannelBean to a row of the newschannellist table and back. The constructor copies
 * the fields and turns sort_order and choice from text into int; getNewsChannelBean builds a new
 * bean and turns them back into text. childs is never stored, so it always comes back null.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.StringUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "newschannellist")
public class ChannelBeanDB extends BaseDB {

    public ChannelBeanDB() {

    }

    public ChannelBeanDB(NewsChannelBean item) {
        this.tid = item.getTid();
        this.cnname = item.getCnname();
        // When StringUtils.isEmpty reports the value empty, the field keeps its default of 0. A
        // value that is not numeric, such as "a1", makes parseInt throw and the row is never
        // built.
        if (!StringUtils.isEmpty(item.getSort_order()))
            this.sort_order = Integer.parseInt(item.getSort_order());
        this.style = item.getStyle();
        this.category = item.getCategory();
        if (!StringUtils.isEmpty(item.getChoice()))
            this.choice = Integer.parseInt(item.getChoice());
        this.type = item.getType();
        this.haschild = item.isHaschild();
    }

    public NewsChannelBean getNewsChannelBean() {
        NewsChannelBean bean = new NewsChannelBean();
        bean.setTid(tid);
        bean.setCnname(cnname);
        // An order that was never stored comes back as "0", not empty, so the round trip is not
        // exact: an empty value in gives "0" out. choice behaves the same way.
        bean.setSort_order(sort_order + "");
        bean.setStyle(style);
        bean.setCategory(category);
        bean.setChoice(choice + "");
        bean.setType(type);
        bean.setHaschild(haschild);
        return bean;
    }

    @Column(name = "tid")
    private String tid;
    @Column(name = "cnname")
    private String cnname;
    @Column(name = "sort_order")
    private int sort_order;
    @Column(name = "style")
    private String style;
    @Column(name = "category")
    private String category;
    @Column(name = "choice")
    private int choice;
    @Column(name = "type")
    private String type;
    @Column(name = "haschild")
    private boolean haschild;

    public String getCategory() {
        return category;
    }
}
