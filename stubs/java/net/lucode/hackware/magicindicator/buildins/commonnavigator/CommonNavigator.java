// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.
// CommonNavigator), which no registry serves: a horizontally scrolling row of the adapter's titles
// with its indicator drawn over them. It passes the pager's movement on to both and keeps the
// selected title in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MagicIndicator's CommonNavigator, this stub implements no IPagerNavigator and builds its
 * views in the constructor rather than when attached. It has no adjust mode either, so titles
 * always keep their own width in a scrolling row.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scroller;
    private final FrameLayout content;
    private final LinearLayout titleRow;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private int selected;
    /** Where the pager last was, as a page and the fraction of the way to the next one. */
    private int lastPosition;
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setFillViewport(true);
        content = new FrameLayout(context);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scroller.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    private void rebuild() {
        titleRow.removeAllViews();
        titles.clear();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                titleRow.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selected = Math.max(0, Math.min(selected, count - 1));
        lastPosition = selected;
        lastOffset = 0f;
        showSelection();
        requestLayout();
    }

    private void showSelection() {
        for (int i = 0; i < titles.size(); i++) {
            if (i == selected) {
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleRow.getChildCount(); i++) {
                View title = titleRow.getChildAt(i);
                bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
            indicator.onPageScrolled(lastPosition, lastOffset, 0);
        }
        follow(lastPosition, lastOffset);
    }

    /** Scrolls the row so that the point between two titles the pager is at sits in the middle. */
    private void follow(int position, float offset) {
        int count = titleRow.getChildCount();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        View a = titleRow.getChildAt(position);
        View b = titleRow.getChildAt(Math.min(position + 1, count - 1));
        float centerA = (a.getLeft() + a.getRight()) / 2f;
        float centerB = (b.getLeft() + b.getRight()) / 2f;
        float center = centerA + (centerB - centerA) * offset;
        scroller.scrollTo((int) (center - scroller.getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        lastPosition = position;
        lastOffset = positionOffset;
        if (positionOffset == 0f) {
            if (position >= 0 && position < count) {
                selected = position;
                showSelection();
            }
        } else if (position >= 0 && position + 1 < count) {
            titles.get(position).onLeave(position, count, positionOffset);
            titles.get(position + 1).onEnter(position + 1, count, positionOffset);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        follow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (position >= 0 && position < titles.size()) {
            selected = position;
            showSelection();
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showSelection();
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
