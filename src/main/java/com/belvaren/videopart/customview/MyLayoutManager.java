/*
 * A LinearLayoutManager with a PagerSnapHelper, which turns the list into one page per screen and
 * reports paging events to an OnViewPagerListener. The first completed layout with children
 * reports onInitComplete and the first page. After that, each time a scroll comes to rest, the
 * view the snap helper settles on is reported, and repeats are ignored. Every scroll step stores
 * the sign of its delta, so a page that leaves the screen is reported along with the direction of
 * travel.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that pages one item per screen. After the first layout and after each settled scroll the
 * listener hears which page is shown; a page leaving the screen is reported as released, and the
 * page shown stays the first attached child.
 */
public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * The last scroll delta; zero or more means scrolling toward higher positions, and it gives
     * onPageRelease its isNext flag.
     */
    private int mDrift;
    private boolean initDone;
    /**
     * Starts at -1, so the first page selected, position 0 included, is always reported.
     */
    private int lastSelected = -1;

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached only when the RecyclerView has no fling listener yet,
        // because SnapHelper throws when one is already set, for example when the view is attached
        // a second time.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Runs only once: pre-layout passes and empty layouts are skipped. initDone is set only
        // when a listener is present, so a listener set later still gets onInitComplete on the
        // next layout.
        if (!initDone && !state.isPreLayout() && getChildCount() > 0 && mOnViewPagerListener != null) {
            initDone = true;
            mOnViewPagerListener.onInitComplete();
            selected(getPosition(getChildAt(0)));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When scrolling stops, the snap helper finds the view nearest to the snap point, and
            // that view counts as the page shown.
            View snap = mPagerSnapHelper.findSnapView(this);
            if (snap != null) {
                selected(getPosition(snap));
            }
        }
    }

    private void selected(int position) {
        if (mOnViewPagerListener != null && position != lastSelected && position != RecyclerView.NO_POSITION) {
            lastSelected = position;
            // isBottom is true only for the last adapter position. For example, with 10 items,
            // settling on position 9 reports true.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mOnViewPagerListener != null && initDone) {
            // Detachments before the first layout are not reported. For example, a swipe up that
            // scrolls forward gives mDrift greater than 0, so the page leaving reports isNext as
            // true.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    }
}
