/*
 * Lists forum threads (ForumTitleListBean), binding each row's subject, author and reply count
 * from the list held by ListBaseAdapter. A recycled convertView is reused, and only its three text
 * views are rewritten.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.forum.ForumTitleListBean;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class ForumListAdapter extends ListBaseAdapter<ForumTitleListBean> {
    public ForumListAdapter(Activity acctivity) {
        super(acctivity);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_list_layout, parent, false);
        }
        TextView content = ViewHolder.get(convertView, R.id.forum_content_txt);
        TextView tv_com = ViewHolder.get(convertView, R.id.forum_list_com);
        TextView tv_author = ViewHolder.get(convertView, R.id.forum_list_author);
        ForumTitleListBean item = list.get(position);
        // The reply count is concatenated as returned, so a count of 5 displays as "回帖:5".
        tv_com.setText("回帖:" + item.getReplies());
        tv_author.setText(item.getAuthor());
        content.setText(item.getSubject());
        return convertView;
    }

}
