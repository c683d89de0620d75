/*
 * Describes one news channel: id, display name, type, style, order, category and choice as
 * strings, plus a haschild flag and a list of CityChannelBean children. ChannelBeanDB turns it
 * into a stored row and back, parsing sort_order and choice to int on the way in.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A news channel. type "1" is a video channel. childs holds the city sub-channels of a
 * community channel, and haschild says whether there are any.
 */
public class NewsChannelBean implements Serializable {

    private String tid;
    private String cnname;
    private String type;
    private String style;
    /**
     * This is text here but an int in ChannelBeanDB. A value that is not numeric makes
     * Integer.parseInt throw during that conversion.
     */
    private String sort_order;
    private String category;
    private String choice;
    /**
     * haschild and childs are set separately, and nothing keeps them in step. ChannelBeanDB stores
     * haschild but not childs, so a channel rebuilt from the database has a null childs list.
     */
    private boolean haschild;
    private List<CityChannelBean> childs;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    public List<CityChannelBean> getChilds() {
        return childs;
    }

    public void setChilds(List<CityChannelBean> childs) {
        this.childs = childs;
    }
}
