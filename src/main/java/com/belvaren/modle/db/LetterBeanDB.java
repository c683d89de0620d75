/*
 * Stores a LetterBean as a row of the letterlist table, copying its id, item number, type and
 * submit time. It also keeps an isreaded value that is set separately. itemid is the only field
 * converted, from text to int.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.LetterBean;
import com.belvaren.utils.StringUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A cached letter: nid is the letter's id, itemid its item number, tid its type.
 */
@Table(name = "letterlist")
public class LetterBeanDB extends BaseDB {

    public LetterBeanDB() {

    }

    public LetterBeanDB(LetterBean item) {
        this.nid = item.getId();
        // An empty itemid leaves the field at 0, while one that is not numeric makes parseInt
        // throw and the row cannot be built.
        if (!StringUtils.isEmpty(item.getItemid()))
            this.itemid = Integer.parseInt(item.getItemid());
        this.tid = item.getType();
        this.submittime = item.getSubmittime1();
    }

    @Column(name = "nid")
    private String nid;
    @Column(name = "itemid")
    private int itemid;
    @Column(name = "tid")
    private String tid;
    @Column(name = "submittime")
    private String submittime;
    /**
     * Starts at 0, because the constructor never copies a read state from the letter.
     */
    @Column(name = "isreaded")
    private int isreaded;

    public void setIsreaded(int isreaded) {
        this.isreaded = isreaded;
    }

    public int getItemid() {
        return itemid;
    }
}
