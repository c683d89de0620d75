package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Pull-to-refresh listener for the history list. onRefresh acts on this$0.
 */
class MyHistoryActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final MyHistoryActivity this$0;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$1(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public void onRefresh() {
        this$0.page = 1;
        this$0.getServerData();
    }
}
