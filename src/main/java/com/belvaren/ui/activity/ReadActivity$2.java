package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

class ReadActivity$2 implements Runnable {
    /**
     * Outer activity this task acts on: the first load, with the refresh circle showing.
     */
    final ReadActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ReadActivity$2(ReadActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        ((SwipeRefreshLayout) this$0.findViewById(R.id.id_swipe_ly)).setRefreshing(true);
        this$0.getServerList();
    }
}
