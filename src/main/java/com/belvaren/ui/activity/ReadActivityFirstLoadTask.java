/*
 * Starts ReadActivity's first load. It turns on the swipe layout's refresh circle by hand, since
 * no pull gesture started this load, and then calls getServerList.
 */
package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

class ReadActivityFirstLoadTask implements Runnable {
    /**
     * Outer activity this task acts on: the first load, with the refresh circle showing.
     */
    final ReadActivity activity;

    static {
        CLoadernllvm.load();
    }

    ReadActivityFirstLoadTask(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((SwipeRefreshLayout) activity.findViewById(R.id.id_swipe_ly)).setRefreshing(true);
        activity.getServerList();
    }
}
