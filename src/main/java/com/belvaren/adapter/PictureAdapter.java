/*
 * Backs a grid with the items of one FuwuListItem, drawing each cell as a centred TextView built
 * in code and reused when the grid hands it back.
 */
package com.belvaren.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.modle.FuwuItem;
import com.belvaren.modle.FuwuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市服务一组的格子：每格一个服务名称。
 */
public class PictureAdapter extends BaseAdapter {

    private List<FuwuItem> list;
    private Context context;

    public PictureAdapter(FuwuListItem item, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; otherwise
        // the item's own list is read, not a copy.
        this.list = item.getList() == null ? new ArrayList<FuwuItem>() : item.getList();
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a TextView.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // Raw numbers: padding is in pixels, and the text size in scaled pixels, setTextSize's
            // default unit.
            tv.setPadding(8, 24, 8, 24);
            tv.setTextSize(13);
        }
        tv.setText(list.get(position).getName());
        return tv;
    }
}
