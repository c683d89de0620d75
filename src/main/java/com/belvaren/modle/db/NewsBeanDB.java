/*
 * Keeps one row per news item in the newslist table, holding only the nid as an int and an
 * isreaded value.
 */
package com.belvaren.modle.db;

import com.belvaren.modle.NewsBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A news item seen in a list; isreaded is 1 once it has been opened.
 */
@Table(name = "newslist")
public class NewsBeanDB extends BaseDB {

    public NewsBeanDB() {

    }

    public NewsBeanDB(NewsBean item) {
        // Integer.parseInt throws for a null or non-numeric nid. isreaded stays 0 until
        // setIsreaded is called.
        this.nid = Integer.parseInt(item.getNid());
    }

    @Column(name = "nid")
    private int nid;
    @Column(name = "isreaded")
    private int isreaded;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setIsreaded(int isreaded) {
        this.isreaded = isreaded;
    }
}
