/*
 * Callbacks for the first layout, a page leaving the screen and a page settling, with its
 * position.
 */
package com.belvaren.videopart.customview;

/**
 * Paging events of MyLayoutManager: the first layout, the page that leaves the screen and the
 * page that settles on it.
 */
public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
