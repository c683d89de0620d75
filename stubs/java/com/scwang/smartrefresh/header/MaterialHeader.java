// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.header.MaterialHeader): the material
// look, whose spinning circle is the SwipeRefreshLayout spinner the refresh layout already shows.
// With the bezier wave on, it also draws a wave across the top while a refresh runs.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MaterialHeader extends View implements RefreshHeader {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private boolean showBezierWave;
    private boolean refreshing;

    public MaterialHeader(Context context) {
        super(context);
        TypedValue primary = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true)
                && primary.type >= TypedValue.TYPE_FIRST_COLOR_INT && primary.type <= TypedValue.TYPE_LAST_COLOR_INT;
        wavePaint.setColor(found ? primary.data : 0xFF2196F3);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        this.showBezierWave = show;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = showBezierWave ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBezierWave || !refreshing) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        wave.reset();
        wave.moveTo(0, 0);
        wave.lineTo(0, h / 2);
        wave.quadTo(w / 2, h * 1.5f, w, h / 2);
        wave.lineTo(w, 0);
        wave.close();
        canvas.drawPath(wave, wavePaint);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStarted(RefreshLayout layout) {
        refreshing = true;
        invalidate();
    }

    @Override
    public int onRefreshFinished(RefreshLayout layout, boolean success) {
        refreshing = false;
        invalidate();
        return 0;
    }
}
