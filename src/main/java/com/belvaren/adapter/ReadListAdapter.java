/*
 * At most one row is marked, the one whose position equals selectedPosition; it starts at -1,
 * which matches no row, so nothing is marked until setSelectedPosition is called.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.ReadItemBean;
import com.tellerel.R;

/**
 * Rows of the listen list: the item titles, the one being read marked.
 */
public class ReadListAdapter extends ListBaseAdapter<ReadItemBean> {

    private int selectedPosition = -1;

    public ReadListAdapter(Activity context) {
        super(context);
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged for visible rows to change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.read_list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.read_item_title);
        title.setText(list.get(position).getTitle());
        // A recycled row keeps the old state, so selected and unselected styling are both set
        // explicitly on every bind.
        boolean selected = position == selectedPosition;
        title.setSelected(selected);
        title.setTextColor(context.getResources().getColor(selected ? R.color.set_blue_color : R.color.black));
        convertView.findViewById(R.id.read_item_playing).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
