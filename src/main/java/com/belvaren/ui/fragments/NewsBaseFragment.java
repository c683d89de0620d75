/*
 * Base type of every channel page in the home pager. It holds the tab title and the channel id,
 * and offers init for pages that should load only when selected.
 */
package com.belvaren.ui.fragments;

/**
 * Base of a channel page inside a pager: it carries the tab title and the channel id, and init()
 * loads the page when it is selected.
 */
public class NewsBaseFragment extends BaseFragment {

    /**
     * Both values are plain holders set after creation. NewsHomeFragment sets the title from the
     * channel's name.
     */
    private String title;
    private String cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Loads the page; pages that load on selection override it.
     */
    public void init() {
    }
}
