package com.belvaren.modle.db;

import org.xutils.db.annotation.Column;

/**
 * Common base of the stored rows: the auto-generated xUtils id column.
 */
public class BaseDB {

    @Column(name = "id", isId = true, autoGen = true)
    protected int id;

    public int getId() {
        return id;
    }
}
