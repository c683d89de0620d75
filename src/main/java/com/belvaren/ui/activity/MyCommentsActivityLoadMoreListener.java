/*
 * Starts loading the next page of MyCommentsActivity's comments when the list is pulled up at its
 * end.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

// Java now; no code looks this class or its fields up by name
class MyCommentsActivityLoadMoreListener implements OnLoadMoreListener {
    final MyCommentsActivity activity;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the activity for the load-more handler, which runs when the comments list is pulled
     * up at its end.
     */
    MyCommentsActivityLoadMoreListener(MyCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing mFlagRefresh before the request tells the comment-list callback to add rows
        // rather than replace them. Page is raised before getInfoFromServer so the request asks
        // for the next page, and the callback lowers it again if the request fails.
        activity.mFlagRefresh = false;
        activity.Page++;
        activity.getInfoFromServer();
    }
}
