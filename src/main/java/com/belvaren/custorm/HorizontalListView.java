/*
 * A LinearLayout child holds one view per adapter item; setAdapter moves the data observer to the
 * new adapter and fills, and each data change refills in place. Filling passes child i to the
 * adapter as the convert view for item i, swaps in a new view only when a different one comes
 * back, and trims surplus children from the end.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways. Every item is built when the adapter's data
 * changes; items set their own click handling.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            // Invalidation empties the row without rebuilding; the next change fills it again.
            container.removeAllViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what gives it
        // something to scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fillItems() {
        int old = container.getChildCount();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View recycled = i < old ? container.getChildAt(i) : null;
            View item = adapter.getView(i, recycled, container);
            if (item != recycled) {
                if (recycled != null) {
                    // The old child at i is removed before the new one is added at i, so every
                    // later child keeps the index of its item.
                    container.removeViewAt(i);
                }
                container.addView(item, i);
            }
        }
        // E.g. 5 children and 3 items: children 4 and then 3 are removed.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
