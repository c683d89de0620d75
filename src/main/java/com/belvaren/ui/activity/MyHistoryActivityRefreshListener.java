/*
 * Restarts MyHistoryActivity's history from page 1 when the list is pulled down.
 */
package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Pull-to-refresh listener for the history list. onRefresh acts on activity.
 */
class MyHistoryActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyHistoryActivity activity;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivityRefreshListener(MyHistoryActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onRefresh() {
        // page must be 1 before getServerData is called, so the history callback clears the old
        // rows when the answer arrives.
        activity.page = 1;
        activity.getServerData();
    }
}
