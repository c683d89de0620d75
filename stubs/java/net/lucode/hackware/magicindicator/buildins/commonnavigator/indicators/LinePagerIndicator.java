// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.
// indicators.LinePagerIndicator), which no registry serves: a rounded line along the bottom, under
// the selected title, sliding to the next title as the pager turns. It spans the whole title, or
// has a fixed width centred under it with MODE_EXACTLY.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans its title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line has the width set with setLineWidth, centred under its title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final RectF line = new RectF();
    private List<Rect> titles = new ArrayList<>();
    private List<Integer> colors = Arrays.asList(Color.BLACK);
    /**
     * Any mode other than MODE_EXACTLY spans the whole title here. MagicIndicator also has
     * MODE_WRAP_CONTENT (1), which spans only the title's content, and offers x and y offsets and
     * start and end interpolators that this stub lacks.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = Arrays.asList(colors);
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titles = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.isEmpty()) {
            return;
        }
        int from = Math.max(0, Math.min(position, titles.size() - 1));
        int to = Math.min(from + 1, titles.size() - 1);
        Rect a = titles.get(from);
        Rect b = titles.get(to);
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float center = a.exactCenterX() + (b.exactCenterX() - a.exactCenterX()) * offset;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        } else {
            left = a.left + (b.left - a.left) * offset;
            right = a.right + (b.right - a.right) * offset;
        }
        int color = colors.get(from % colors.size());
        int next = colors.get(to % colors.size());
        paint.setColor((Integer) evaluator.evaluate(offset, color, next));
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
