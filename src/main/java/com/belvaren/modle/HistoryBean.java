/*
 * Groups the NewsBean items read on one day under a day offset. The getter returns the stored list
 * itself, so edits made through it change this bean.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * The news read on one day. flag is the number of days ago, "0" for today.
 */
public class HistoryBean implements Serializable {

    /**
     * Kept as a String, so comparing or sorting days needs parsing first; as text, "10" sorts
     * before "2".
     */
    private String flag;
    private List<NewsBean> newslist;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<NewsBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewsBean> newslist) {
        this.newslist = newslist;
    }
}
