/*
 * Wraps an activity's content so a drag from the left edge slides it right and can close the
 * activity. attachToActivity must run first; until it sets content, touches get plain FrameLayout
 * handling. A ViewDragHelper steers the drag through DragCallback, which captures only the
 * content, keeps it between 0 and the width, records its left edge in contentLeft and, on release,
 * settles it at 0 or at the full width. computeScroll advances that settle each frame. When the
 * helper goes idle with the content fully off to the right, the activity finishes once, and
 * finishing then turns drag handling off.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's whole content. A drag that starts at the left edge moves the content with
 * the finger; let go past a third of the width (or with a rightward fling) and the activity
 * finishes, otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Release point for closing: with a 900 px layout this is 900 * 1/3 = 300, so a release at
     * left 301 finishes and one at 300 slides back, unless it was flung.
     */
    private static final float FINISH_THRESHOLD = 1f / 3;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean finishing;
    /**
     * Last left edge the helper reported; onLayout reapplies it so a layout pass does not snap the
     * content back to 0.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the child of the activity's decor view into this layout and puts this layout in its
     * place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Reads the theme's window background so the moved content has a background of its own
        // while it slides; 0 means the theme gives no resource.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor must already have a child here, since a null child would fail at
        // getBackground.
        View decorChild = decor.getChildAt(0);
        if (background != 0 && decorChild.getBackground() == null) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null || finishing) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the helper sees the rest of the gesture, including the
        // release.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass during a drag keeps the content where the finger has put it.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft - content.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the captured view one step toward the target set in
        // onViewReleased and returns true while it is still moving; invalidating on the next frame
        // calls computeScroll again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            // Example with width 900: a release at left 200 still closes if the rightward speed is
            // above the helper's minimum, but never at left 0; a leftward fling has a negative
            // xvel, so only the threshold counts.
            boolean close = left > getWidth() * FINISH_THRESHOLD
                    || (xvel > dragHelper.getMinVelocity() && left > 0);
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle with the content at or past the width means the closing settle has ended; the
            // finishing check keeps finish from running twice.
            if (state == ViewDragHelper.STATE_IDLE && content.getLeft() >= getWidth() && !finishing) {
                finishing = true;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
