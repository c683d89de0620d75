/*
 * A touch-down on a cell schedules startDrag after the long-press timeout; moving past the touch
 * slop, or lifting, cancels it first. Once it runs, the cell is captured into a bitmap and hidden
 * through the adapter, each later move asks the adapter to reorder from dragPosition to the cell
 * under the finger, and dispatchDraw paints the capture at the finger. The touch handler, the
 * runnable and the draw pass share the drag fields, all on the main thread.
 */
package com.belvaren.adapter.editcolumn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Channel grid whose cells can be reordered: a long press lifts a cell, it follows the finger, and
 * passing over another cell moves it there (reorderItems / setHideItem of DragAdapter or
 * DragAdapterGreen). A short tap stays an item click.
 */
public class DragGridView extends GridView {

    /**
     * Main-looper handler, so startDrag runs on the same thread as the touch events and the draw
     * pass.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dragPaint = new Paint();
    private final int touchSlop;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    /**
     * Finger position inside the lifted cell, kept so the capture does not jump to put its corner
     * under the finger.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Adapter position of the cell pressed or dragged; INVALID_POSITION when the press began
     * outside any cell.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private boolean dragging;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            // getChildAt takes an index among visible children, so the adapter position is shifted
            // by the first visible one: position 9 with first visible 4 is child 5.
            View cell = getChildAt(dragPosition - getFirstVisiblePosition());
            // The cell may have scrolled away or not be laid out, and a zero-sized bitmap would
            // throw, so the drag just does not start.
            if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
                return;
            }
            dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(dragBitmap));
            // Taken from the down point; the finger is still within touch slop of it, or this
            // runnable would have been removed.
            offsetX = downX - cell.getLeft();
            offsetY = downY - cell.getTop();
            dragging = true;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // The grid's own press handling ends here, so lifting the finger is not a click.
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
            DragGridView.super.dispatchTouchEvent(cancel);
            cancel.recycle();
            // The real cell is hidden so only the floating capture shows the dragged item.
            hideItem(dragPosition);
            invalidate();
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 200 of 255 draws the capture slightly see-through.
        dragPaint.setAlpha(200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX = (int) ev.getX();
                downY = moveY = (int) ev.getY();
                // pointToPosition gives INVALID_POSITION between cells, and then no drag is
                // scheduled.
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition != INVALID_POSITION) {
                    handler.postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                // While dragging the move is consumed and not passed on, so the grid neither
                // scrolls nor tracks a press.
                if (dragging) {
                    moveTo(pointToPosition(moveX, moveY));
                    invalidate();
                    return true;
                }
                // Movement past slop on either axis is a scroll or swipe, so the pending long
                // press is dropped and the grid handles the gesture as usual.
                if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
                    handler.removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed on every up or cancel, so a short tap never turns into a drag after the
                // finger has left.
                handler.removeCallbacks(startDrag);
                if (dragging) {
                    dragging = false;
                    // The adapter receives INVALID_POSITION, which matches no cell, in place of
                    // the dragged position.
                    dragBitmap = null;
                    hideItem(INVALID_POSITION);
                    invalidate();
                    // The up is consumed, so ending a drag never fires an item click.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int position) {
        // Between cells, or over the dragged item's own cell, nothing changes.
        if (position == INVALID_POSITION || position == dragPosition) {
            return;
        }
        ListAdapter adapter = getAdapter();
        // With any other adapter the capture still follows the finger but nothing is reordered.
        if (adapter instanceof DragAdapter) {
            ((DragAdapter) adapter).reorderItems(dragPosition, position);
        } else if (adapter instanceof DragAdapterGreen) {
            ((DragAdapterGreen) adapter).reorderItems(dragPosition, position);
        }
        // The dragged item now sits at the target, so later moves reorder from there and that is
        // the cell kept hidden.
        dragPosition = position;
        hideItem(position);
    }

    private void hideItem(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragAdapter) {
            ((DragAdapter) adapter).setHideItem(position);
        } else if (adapter instanceof DragAdapterGreen) {
            ((DragAdapterGreen) adapter).setHideItem(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the capture appears above every cell.
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            // The top-left is the finger minus the grab offset: finger (300, 400) with offset (40,
            // 25) draws at (260, 375).
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
        }
    }
}
