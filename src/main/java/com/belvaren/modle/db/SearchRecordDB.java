/*
 * Stores one keyword per row of the searchrecord table, with the row id coming from BaseDB.
 * Nothing here prevents duplicates, so searching "news" twice gives two rows.
 */
package com.belvaren.modle.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One search keyword, kept in the order it was entered.
 */
@Table(name = "searchrecord")
public class SearchRecordDB extends BaseDB {

    public SearchRecordDB() {

    }

    public SearchRecordDB(String keyword) {
        this.keyword = keyword;
    }

    @Column(name = "keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
