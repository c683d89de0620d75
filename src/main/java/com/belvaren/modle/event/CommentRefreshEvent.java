/*
 * Event holder with one flag, refresh, which defaults to false until setRefresh is called.
 */
package com.belvaren.modle.event;

/**
 * Asks the article page to load its comments and counts again.
 */
public class CommentRefreshEvent {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
