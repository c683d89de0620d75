// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.VerticalTabLayout), which no registry
// serves: a scrolling column of tabs, one for each page of a ViewPager, titled with the pager's page
// titles. Tapping a tab turns the pager to it; turning the pager selects the tab and tells the
// listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout strip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager pager;
    private PagerAdapter adapter;
    private int selected = -1;
    /** The title colours a tab has before anyone colours it; a tab gets them back when it is left. */
    private ColorStateList normalColors;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    /**
     * The AttributeSet reaches only ScrollView here. The library's own attributes, such as
     * indicator colour and tab height, are not read, and no indicator bar is drawn.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.VERTICAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        pager = viewPager;
        adapter = viewPager == null ? null : viewPager.getAdapter();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TabView tab = new TabView(getContext());
            if (normalColors == null) {
                normalColors = tab.getTitleView().getTextColors();
            }
            CharSequence title = adapter.getPageTitle(i);
            tab.getTitleView().setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == selected) {
                        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                            l.onTabReselected(getTabAt(index), index);
                        }
                    } else if (pager != null) {
                        pager.setCurrentItem(index);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (count > 0) {
            int current = Math.min(pager.getCurrentItem(), count - 1);
            getTabAt(current).setChecked(true);
            selected = current;
        }
    }

    private void select(int position) {
        TabView tab = getTabAt(position);
        if (tab == null || position == selected) {
            return;
        }
        TabView old = getTabAt(selected);
        if (old != null) {
            old.setChecked(false);
            old.getTitleView().setTextColor(normalColors);
        }
        tab.setChecked(true);
        selected = position;
        final TabView shown = tab;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, shown.getTop() - (getHeight() - shown.getHeight()) / 2);
            }
        });
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab, position);
        }
    }

    public TabView getTabAt(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return null;
        }
        return (TabView) strip.getChildAt(position);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
