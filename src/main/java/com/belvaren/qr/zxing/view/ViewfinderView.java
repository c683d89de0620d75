package com.belvaren.qr.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belvaren.qr.zxing.camera.CameraManager;

/**
 * Darkens the preview outside the scanning square and draws the square with a moving line.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies outside any frame, so the first draw resets the line to frame.top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#60000000"));
        framePaint.setColor(Color.parseColor("#EF2B51"));
        framePaint.setStyle(Paint.Style.STROKE);
        // Converts a 3 dp stroke into pixels for this screen.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The four rectangles cover the areas above, left of, right of and below the frame.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        // Wraps the line back to the top once it passes the bottom.
        if (laserTop < frame.top || laserTop >= frame.bottom) {
            laserTop = frame.top;
        }
        canvas.drawLine(frame.left, laserTop, frame.right, laserTop, framePaint);
        laserTop += 5;
        // Invalidates only the frame's area, since the mask does not change between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
