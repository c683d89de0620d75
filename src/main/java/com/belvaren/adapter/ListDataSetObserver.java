/*
 * On each change it builds every row afresh, measures it at the list's current width, and writes
 * the sum of row heights, dividers and padding into the ListView's layout params, so the list lays
 * out at full height and has nothing to scroll.
 */
package com.belvaren.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps a ListView that sits in a ScrollView as tall as all of its rows whenever its adapter's
 * data changes.
 */
public class ListDataSetObserver extends DataSetObserver {

    private final ListView listView;

    public ListDataSetObserver(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are then measured with no width limit
        // rather than squeezed to nothing.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // n rows have n-1 dividers: three rows with 2px dividers add 4px.
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    @Override
    public void onInvalidated() {
        // Invalidation is treated as a change, so the height is recomputed from whatever the
        // adapter then reports.
        onChanged();
    }
}
