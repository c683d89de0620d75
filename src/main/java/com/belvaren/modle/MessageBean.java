/*
 * Holds one message's ids, types, title, flag and creation time as strings, and defines identity
 * by nid alone. Because equals and hashCode both use only nid, two messages with different titles
 * but the same nid count as one in sets and list lookups.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.Objects;

public class MessageBean implements Serializable {

    private String nid;
    private String rtype;
    private String atype;
    private String title;
    private String newsflag;
    private String create_time;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsflag() {
        return newsflag;
    }

    public void setNewsflag(String newsflag) {
        this.newsflag = newsflag;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Messages are the same when they point at the same nid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test rejects null and unrelated types, and it also lets a subclass
        // instance equal a MessageBean with the same nid.
        if (!(o instanceof MessageBean)) {
            return false;
        }
        // Objects.equals treats two null nids as equal, so every message without a nid matches
        // every other one.
        return Objects.equals(nid, ((MessageBean) o).nid);
    }

    @Override
    public int hashCode() {
        // Matches equals by using nid alone, so equal messages always hash alike; a null nid
        // hashes to 0.
        return Objects.hashCode(nid);
    }
}
