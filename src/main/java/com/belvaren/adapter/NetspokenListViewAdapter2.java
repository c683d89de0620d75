/*
 * Renders NetTitleListBean2 rows inside a ListBaseAdapter, using its own layout with four
 * TextViews for subject, author, dateline and status. Like the first list adapter, it reuses
 * convertView and looks up the views through ViewHolder.get. The list and the inflater come from
 * the base class.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.NetTitleListBean2;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class NetspokenListViewAdapter2 extends ListBaseAdapter<NetTitleListBean2> {
    private String tid;

    public NetspokenListViewAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        // Inflates netspoken_list_layout_2 only when no recycled view is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.netspoken_list_layout_2, parent, false);
        }
        TextView net_content_txt2 = (TextView) ViewHolder.get(convertView, R.id.net_content_txt2);
        TextView net_list_author2 = (TextView) ViewHolder.get(convertView, R.id.net_list_author2);
        TextView net_list_com2 = (TextView) ViewHolder.get(convertView, R.id.net_list_com2);
        TextView net_list_status = (TextView) ViewHolder.get(convertView, R.id.net_list_status);

        NetTitleListBean2 netTitleListBean2 = list.get(position);

        net_content_txt2.setText(netTitleListBean2.getSubject());
        net_list_author2.setText(netTitleListBean2.getAuthor());
        // The third field shows the dateline as it is stored, with no label.
        net_list_com2.setText(netTitleListBean2.getDateline());
        // Status text is copied straight from the bean, with no label or mapping.
        net_list_status.setText(netTitleListBean2.getStatus());
        return convertView;
    }



}
