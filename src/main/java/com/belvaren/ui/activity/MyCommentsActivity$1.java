package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

// class and field names are the ones the activity's former native code looked up
class MyCommentsActivity$1 implements OnRefreshListener {
    final MyCommentsActivity this$0;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the activity for the refresh handler, which runs when the comments list is pulled
     * down.
     */
    MyCommentsActivity$1(MyCommentsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this$0.Page = 1;
        this$0.mFlagRefresh = true;
        this$0.getInfoFromServer();
    }
}
