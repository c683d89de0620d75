/*
 * Holds one column's cid and cname, and ZhuantiBean keeps a list of these. With no equals method,
 * matching two columns means comparing cid directly.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class SubjectItemColumnsBean implements Serializable {

    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
