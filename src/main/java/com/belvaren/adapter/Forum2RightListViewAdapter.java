/*
 * Displays ForumListItem2 entries as a plain list in which each row shows only the item's title,
 * taken from the list and inflater that ListBaseAdapter holds.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.ForumListItem2;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

/**
 * 论坛板块列表Adapter
 */
public class Forum2RightListViewAdapter extends ListBaseAdapter<ForumListItem2> {
    public Forum2RightListViewAdapter(Activity acctivity) {
        super(acctivity);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without re-inflating, and only its single text view is
        // rewritten, because the title is the only value bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_right_listview_item, parent, false);
        }

        TextView content = ViewHolder.get(convertView, R.id.forum_right_list_txt);

        ForumListItem2 item = list.get(position);

        content.setText(item.getTitle());
        return convertView;
    }

}
