/*
 * Draws a frame over a horizontal strip and lets the finger drag it sideways, darkening the strip
 * on both sides of it. A touch records where the finger came down and where the frame was at that
 * moment. Each move places the frame at the old position plus the finger's distance, keeps it
 * inside the view, redraws it and reports its left and right edges. Lifting the finger or
 * cancelling the gesture reports that the drag has ended.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A frame laid over the strip of video frames that the finger drags sideways. While it moves the
 * listener hears its left and right edge in pixels; when the finger lifts, that the drag ended.
 */
public class ChoiceCover extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private float start;
    private float downX;
    private float downStart;
    private OnScrollBorderListener onScrollBorderListener;

    public ChoiceCover(Context context) {
        this(context, null);
    }

    public ChoiceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // A 4dp stroke turned into pixels, so the border looks equally thick on every screen
        // density.
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        shadowPaint.setColor(Color.parseColor("#99000000"));
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.onScrollBorderListener = listener;
    }

    /** The frame is as wide as the view is high. */
    private float frameWidth() {
        // The smaller of the two sides, so on a wide strip the frame is a square as tall as the
        // view. For example, in a view 1080 wide and 120 high the frame is 120 wide.
        return Math.min(getHeight(), getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float end = start + frameWidth();
        // The shadows cover everything left of start and right of end, so only the part inside the
        // frame stays bright.
        canvas.drawRect(0, 0, start, getHeight(), shadowPaint);
        canvas.drawRect(end, 0, getWidth(), getHeight(), shadowPaint);
        float half = borderPaint.getStrokeWidth() / 2;
        // The border rectangle is moved in by half the stroke width, because a stroke is drawn
        // centred on its line and would otherwise spill half outside the frame and the view.
        canvas.drawRect(start + half, half, end - half, getHeight() - half, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The frame's position at touch down is kept, so each move counts from where the
                // drag began and the distances do not add up.
                downStart = start;
                // Returning true on DOWN claims the gesture, so this view also receives the MOVE
                // and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(downStart + event.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScrollBorderListener != null) {
                    onScrollBorderListener.onScrollStateChange();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        // Keeps start between 0 and width minus the frame width. For example, in a view 1080 by
        // 120, start goes from 0 to 960; from a start of 100, a finger moving 50px right gives
        // 150, and a drag far past the right end stops at 960.
        start = Math.max(0, Math.min(x, getWidth() - frameWidth()));
        invalidate();
        if (onScrollBorderListener != null) {
            // The listener is told on every move, even when the clamp leaves start where it was.
            onScrollBorderListener.OnScrollBorder(start, start + frameWidth());
        }
    }

    public interface OnScrollBorderListener {
        void OnScrollBorder(float start, float end);

        void onScrollStateChange();
    }
}
