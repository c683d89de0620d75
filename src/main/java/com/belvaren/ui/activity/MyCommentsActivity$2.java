package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

// class and field names are the ones the activity's former native code looked up
class MyCommentsActivity$2 implements OnLoadMoreListener {
    final MyCommentsActivity this$0;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the activity for the load-more handler, which runs when the comments list is pulled
     * up at its end.
     */
    MyCommentsActivity$2(MyCommentsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this$0.mFlagRefresh = false;
        this$0.Page++;
        this$0.getInfoFromServer();
    }
}
