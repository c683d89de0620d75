/*
 * Sizes scale with screen density, radius 2dp and gap 6dp, so a dot starts every 10dp; the colour
 * is a fixed light grey.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small dots across the view's width, centred vertically, used as a separator.
 */
public class DotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 2 * density;
        gap = 6 * density;
        paint.setColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - radius;
        // Dots begin touching the left padding and are added while a whole dot fits before the
        // right padding: width 100px, density 1, no padding gives centres 2, 12 … 92, ten dots,
        // since 102 passes the limit of 98.
        for (float cx = getPaddingLeft() + radius; cx <= right; cx += 2 * radius + gap) {
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
