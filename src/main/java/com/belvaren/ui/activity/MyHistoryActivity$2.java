package com.belvaren.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Scroll listener for the history RecyclerView. Both callbacks are native and reach the activity
 * through this$0.
 */
class MyHistoryActivity$2 extends RecyclerView.OnScrollListener {
    final MyHistoryActivity this$0;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$2(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public native void onScrollStateChanged(RecyclerView recyclerView, int newState);

    @Override
    public native void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
