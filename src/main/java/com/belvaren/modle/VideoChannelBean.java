/*
 * Describes a video channel's id, display name, order, style, category and choice, all as strings.
 * It has NewsChannelBean's fields without type, haschild or childs, but the two classes are
 * unrelated, so converting between them means copying field by field. Because sort_order is text,
 * ordering by it needs parsing: as strings, "10" sorts before "9".
 */
package com.belvaren.modle;

import java.io.Serializable;

public class VideoChannelBean implements Serializable {

    private String tid;
    private String cnname;
    private String sort_order;
    private String style;
    private String category;
    private String choice;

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
}
