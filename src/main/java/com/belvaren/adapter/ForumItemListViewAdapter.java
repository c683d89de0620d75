/*
 * Renders forum sections (Bean.Sec) as rows showing a name, today's post count, thread and post
 * totals and an optional icon. Each view, including its visibility, is set again on every call, so
 * a recycled row never keeps the previous section's state. The icon is loaded through the
 * inherited mImageLoader with the Small display option.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.forum.Bean;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

/**
 * 论坛列表Adapter
 *
 */
public class ForumItemListViewAdapter extends ListBaseAdapter<Bean.Sec> {
    public ForumItemListViewAdapter(Activity acctivity) {
        super(acctivity);
    }

    private String tid;

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_list_item_layout, parent, false);
        }
        TextView content = ViewHolder.get(convertView, R.id.forum_content_txt);
        TextView tv_todoye = ViewHolder.get(convertView, R.id.forum_tv_today);
        TextView tv_theme = ViewHolder.get(convertView, R.id.forum_tv_thread);
        TextView tv_post = ViewHolder.get(convertView, R.id.forum_tv_post);
        ImageView iv_icon = ViewHolder.get(convertView, R.id.forum_img_id);
        Bean.Sec item = list.get(position);
        content.setText(item.getName());
        String to_post = item.getTodayposts();
        // The today count appears in brackets only when it is non-empty and not the string "0".
        // For example, "12" shows "(12)", while "" or "0" hides the view.
        if (!TextUtils.isEmpty(to_post) && !to_post.equals("0")) {
            tv_todoye.setVisibility(View.VISIBLE);
            tv_todoye.setText("(" + item.getTodayposts() + ")");
        } else {
            tv_todoye.setVisibility(View.GONE);
        }
        // Thread and post totals are always shown, whatever their value, after a label and a tab.
        tv_theme.setText("主题:\t" + item.getThreads());
        tv_post.setText("帖数:\t" + item.getPosts());
        String icon = item.getIcon();
        // A null or empty icon URL hides the image view, so a recycled row does not show the
        // previous section's icon.
        if (icon != null && !icon.equals("")) {
            iv_icon.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(icon, iv_icon, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
        } else {
            iv_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
