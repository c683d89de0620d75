/*
 * Drives load-more paging for MyHistoryActivity. onScrolled records the last visible position and
 * the swipe direction on the activity, and onScrollStateChanged reads them when scrolling stops to
 * request the next page.
 */
package com.belvaren.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Scroll listener for the history RecyclerView. Both callbacks reach the activity through the activity field.
 */
class MyHistoryActivityScrollListener extends RecyclerView.OnScrollListener {
    final MyHistoryActivity activity;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivityScrollListener(MyHistoryActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // At rest with the last day in view after an upward swipe: the next page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.upscroll
                && activity.lastVisibleItem + 1 == activity.adapter.getItemCount()
                && !activity.swiperefresh_history.isRefreshing()) {
            // The isRefreshing check keeps a stop during a pull-down refresh from also requesting
            // another page. The position test means, for example, that with 20 rows,
            // lastVisibleItem 19 plus one equals the count.
            activity.page++;
            activity.getServerData();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.lastVisibleItem = activity.linearLayoutManager.findLastVisibleItemPosition();
        // dy is positive when the content moves up, that is, when the user swipes upward. A dy of
        // 0 clears both flags.
        activity.upscroll = dy > 0;
        activity.downscroll = dy < 0;
    }
}
