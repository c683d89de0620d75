// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.footer.BallPulseFooter): three
// pulsing balls below the list while more items load. With SpinnerStyle.Scale the footer grows
// into view; when nothing more can be loaded it says so instead.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {

    private static final int NO_MORE_SHOWN = 1000;
    private static final long PULSE_PERIOD = 750;

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean pulsing;
    private boolean noMore;

    public BallPulseFooter(Context context) {
        super(context);
        ballPaint.setColor(Color.parseColor("#EE6666"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(14));
        setMinimumHeight((int) dp(60));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (noMore) {
            canvas.drawText("没有更多数据了", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            return;
        }
        float radius = dp(4);
        float gap = dp(6);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each ball lags the one before it by a third of the period.
            double phase = ((now + i * PULSE_PERIOD / 3) % PULSE_PERIOD) / (double) PULSE_PERIOD;
            float scale = pulsing ? (float) (0.4 + 0.6 * Math.abs(Math.sin(Math.PI * phase))) : 1f;
            canvas.drawCircle(cx + (i - 1) * (2 * radius + gap), cy, radius * scale, ballPaint);
        }
        if (pulsing) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoadStarted(RefreshLayout layout) {
        noMore = false;
        pulsing = true;
        if (spinnerStyle == SpinnerStyle.Scale) {
            setScaleX(0f);
            setScaleY(0f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        invalidate();
    }

    @Override
    public int onLoadFinished(RefreshLayout layout, boolean success) {
        pulsing = false;
        invalidate();
        return 0;
    }

    @Override
    public int onNoMoreData(RefreshLayout layout) {
        pulsing = false;
        noMore = true;
        setScaleX(1f);
        setScaleY(1f);
        invalidate();
        return NO_MORE_SHOWN;
    }
}
