/*
 * Links the read list's pull-to-refresh gesture to ReadActivity.getServerList. The gesture shows
 * the circle by itself, so unlike the first load nothing sets it here.
 */
package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

//和下拉刷新有关系的事件
class ReadActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReadActivity activity;

    static {
        CLoadernllvm.load();
    }

    ReadActivityRefreshListener(ReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs when the user pulls the list down to refresh: the shown page is loaded again.
     */
    @Override
    public void onRefresh() {
        activity.getServerList();
    }
}
