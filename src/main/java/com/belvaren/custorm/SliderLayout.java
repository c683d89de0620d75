/*
 * The listener, added to a ViewPager, turns each scroll callback into two x positions: the edges
 * of the current tab, moved toward the next tab's edges by the scroll fraction, then shifted from
 * the tab strip's coordinates into the slider's. setSlider stores them and invalidates, and onDraw
 * paints a bar 3dp tall in the theme colour along the bottom edge.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tellerel.R;

/**
 * Strip beside a tab row with a bar along its bottom edge that follows the pager: the bar lines up
 * with the selected tab and slides to the next one while the pages are swiped.
 */
public class SliderLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float sliderLeft;
    private float sliderRight;
    private final float barHeight;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the bar would never be painted.
        setWillNotDraw(false);
        barHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.lh_theme_color));
    }

    /**
     * Places the bar between the two x positions, in this view's coordinates.
     */
    public void setSlider(float left, float right) {
        sliderLeft = left;
        sliderRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first setSlider both edges are 0, so nothing is drawn.
        if (sliderRight > sliderLeft) {
            // Math.max keeps the top at 0 when the view is shorter than the bar.
            canvas.drawRect(sliderLeft, Math.max(0, getHeight() - barHeight), sliderRight, getHeight(), paint);
        }
    }

    /**
     * Moves the slider of a SliderLayout along with a pager whose tabs are shown in a TabLayout.
     */
    public static class SliderOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;
        private final SliderLayout sliderLayout;

        public SliderOnPageChangeListener(TabLayout tabLayout, SliderLayout sliderLayout) {
            this.tabLayout = tabLayout;
            this.sliderLayout = sliderLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabView(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = tabView(position + 1);
            // On the last page there is no next tab, so the bar stays on the current one.
            if (next != null && positionOffset > 0) {
                // Linear blend: current tab 100..200, next 200..320 and offset 0.5 give 150..260.
                left += (next.getLeft() - left) * positionOffset;
                right += (next.getRight() - right) * positionOffset;
            }
            // Tab positions are inside the scrolling tab strip; move them into the slider's own
            // coordinates.
            int[] tabOrigin = new int[2];
            int[] sliderOrigin = new int[2];
            ((View) tab.getParent()).getLocationInWindow(tabOrigin);
            sliderLayout.getLocationInWindow(sliderOrigin);
            // Window positions include the strip's horizontal scroll: strip at window x -80 and
            // slider at 20 give a shift of -100.
            float shift = tabOrigin[0] - sliderOrigin[0];
            sliderLayout.setSlider(left + shift, right + shift);
        }

        @Override
        public void onPageSelected(int position) {
            // Treated as a scroll with offset 0, which puts the bar exactly on the selected tab.
            onPageScrolled(position, 0, 0);
        }

        /**
         * Scroll state is not needed; the offsets alone place the bar.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        private View tabView(int position) {
            // Returning null leaves the bar where it was when either view is missing or the
            // TabLayout has no children yet.
            if (tabLayout == null || sliderLayout == null || tabLayout.getChildCount() == 0) {
                return null;
            }
            // The TabLayout's first child is read as the row of tab views, indexed by page
            // position.
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            if (position < 0 || position >= strip.getChildCount()) {
                return null;
            }
            return strip.getChildAt(position);
        }
    }
}
