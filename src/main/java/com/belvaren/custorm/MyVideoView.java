/*
 * A VideoView whose four constructors each read the default display's height in pixels. On every
 * measure pass it forces its own height to exactly that value and keeps the parent's width spec.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    /**
     * Display height in pixels, read once at construction, so a later change in display size is
     * not seen by this view.
     */
    private int mScreenHeight;

    public MyVideoView(Context context) {
        super(context);
        mScreenHeight = readScreenHeight(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor, including this one used for XML inflation, reads the display height.
        mScreenHeight = readScreenHeight(context);
    }

    /**
     * Gets the WindowManager from the context, fills DisplayMetrics from its default display and
     * returns heightPixels.
     */
    private static int readScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScreenHeight = readScreenHeight(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mScreenHeight = readScreenHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and uses EXACTLY the stored height, e.g. 1920 px on a
        // 1080x1920 screen, whatever the layout params say.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mScreenHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
