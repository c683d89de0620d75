/*
 * Serializable account record with string fields only. equals and hashCode use did only, so
 * contains and indexOf still find an account after isfocus or any other field changes, and hash
 * sets keep one entry per did.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.Objects;

/**
 * A writer account one can subscribe to. isfocus is "1" when subscribed, "0" when not.
 */
public class DingYueHaoBean implements Serializable {

    private String did;
    private String tid;
    private String nickname;
    private String avatar_path;
    private String infoimg;
    private String desc;
    /**
     * Stored as text, so "1".equals(isfocus) is the check, which also handles null.
     */
    private String isfocus;
    private String newsurl;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getInfoimg() {
        return infoimg;
    }

    public void setInfoimg(String infoimg) {
        this.infoimg = infoimg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(String isfocus) {
        this.isfocus = isfocus;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    /**
     * Writer accounts are the same when their did is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DingYueHaoBean)) {
            return false;
        }
        // Two null dids count as equal.
        return Objects.equals(did, ((DingYueHaoBean) o).did);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; a null did hashes to 0.
        return Objects.hashCode(did);
    }
}
