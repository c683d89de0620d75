// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshHeader): a view
// shown above the content while a refresh runs. The layout tells it when a refresh starts and ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's 1.1.x RefreshHeader has no onRefreshStarted or onRefreshFinished; it works through
 * onStartAnimator and onFinish.
 */
public interface RefreshHeader {

    View getView();

    void onRefreshStarted(RefreshLayout layout);

    /** Returns how many milliseconds the header keeps showing its result before it is hidden. */
    int onRefreshFinished(RefreshLayout layout, boolean success);
}
