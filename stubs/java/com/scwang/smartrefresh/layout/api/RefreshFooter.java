// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshFooter): a view
// shown below the content while more items load. The layout tells it when loading starts and ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's 1.1.x RefreshFooter has no onLoadStarted, onLoadFinished or onNoMoreData; it works
 * through onStartAnimator, onFinish and setNoMoreData.
 */
public interface RefreshFooter {

    View getView();

    void onLoadStarted(RefreshLayout layout);

    /** Returns how many milliseconds the footer keeps showing its result before it is hidden. */
    int onLoadFinished(RefreshLayout layout, boolean success);

    /** Shows that nothing more can be loaded; returns how long to keep showing it. */
    int onNoMoreData(RefreshLayout layout);
}
