package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

//和下拉刷新有关系的事件
class ReadActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final ReadActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ReadActivity$1(ReadActivity activity) {
        this.this$0 = activity;
    }

    /**
     * Runs when the user pulls the list down to refresh: the shown page is loaded again.
     */
    @Override
    public void onRefresh() {
        this$0.getServerList();
    }
}
