/*
 * Keeps enclosing views from taking over a gesture that lands on this pager, so sideways swipes
 * reach the pages even inside a scrolling list.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Picture pager placed inside a scrolling list: while a finger is on it, the parents leave the
 * gesture to it.
 */
public class TopPicViewPager extends ViewPager {

    public TopPicViewPager(Context context) {
        super(context);
    }

    public TopPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            // Every event except up and cancel asks the parent chain not to intercept; up and
            // cancel pass false, which hands interception back for the next gesture.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
