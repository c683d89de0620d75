/*
 * Renders NetTitleListBean rows inside a ListBaseAdapter, showing each item's subject, author and
 * reply count. A recycled convertView is reused, and ViewHolder.get looks up the three TextViews
 * on it. The list and the inflater come from the base class.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.NetTitleListBean;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class NetspokenListViewAdapter extends ListBaseAdapter<NetTitleListBean> {
    private String tid;

    public NetspokenListViewAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise the old one is
        // reused as it is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.netspoken_list_layout, parent, false);
        }
        TextView net_content_txt = (TextView) ViewHolder.get(convertView, R.id.net_content_txt);
        TextView net_list_author = (TextView) ViewHolder.get(convertView, R.id.net_list_author);
        TextView net_list_com = (TextView) ViewHolder.get(convertView, R.id.net_list_com);

        NetTitleListBean netTitleListBean = list.get(position);

        net_content_txt.setText(netTitleListBean.getSubject());
        net_list_author.setText(netTitleListBean.getAuthor());
        // The reply count follows a label and a tab, so 12 replies show as "回帖:\t12".
        net_list_com.setText("回帖:\t" + netTitleListBean.getReplies());
        return convertView;
    }


}
