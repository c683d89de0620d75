/*
 * Reloads MyCommentsActivity's comments from the first page when the list is pulled down.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

// Java now; no code looks this class or its fields up by name
class MyCommentsActivityRefreshListener implements OnRefreshListener {
    final MyCommentsActivity activity;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the activity for the refresh handler, which runs when the comments list is pulled
     * down.
     */
    MyCommentsActivityRefreshListener(MyCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page and mFlagRefresh must both be set before getInfoFromServer, so the request targets
        // page 1 and the callback replaces the rows. A later load-more then continues from page 2.
        activity.Page = 1;
        activity.mFlagRefresh = true;
        activity.getInfoFromServer();
    }
}
