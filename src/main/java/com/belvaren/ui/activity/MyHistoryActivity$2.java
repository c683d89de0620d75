package com.belvaren.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Scroll listener for the history RecyclerView. Both callbacks reach the activity through this$0.
 */
class MyHistoryActivity$2 extends RecyclerView.OnScrollListener {
    final MyHistoryActivity this$0;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$2(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // At rest with the last day in view after an upward swipe: the next page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && this$0.upscroll
                && this$0.lastVisibleItem + 1 == this$0.adapter.getItemCount()
                && !this$0.swiperefresh_history.isRefreshing()) {
            this$0.page++;
            this$0.getServerData();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this$0.lastVisibleItem = this$0.linearLayoutManager.findLastVisibleItemPosition();
        this$0.upscroll = dy > 0;
        this$0.downscroll = dy < 0;
    }
}
