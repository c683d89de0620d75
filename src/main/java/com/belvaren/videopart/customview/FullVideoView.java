/*
 * A VideoView that skips the aspect-ratio sizing and takes whatever size its parent offers, so the
 * video fills that area.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {
	public FullVideoView(Context context) {
        super(context);
    }
    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setMeasure(int dx, int dy) {
        // With a minimum of 0, EXACTLY or AT_MOST gives the spec size and UNSPECIFIED gives 0.
        dx = getDefaultSize(0, dx);
        dy = getDefaultSize(0, dy);
        setMeasuredDimension(dx, dy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
