/*
 * Shows saved video search keywords as a list. Each row has a delete control that removes the
 * keyword from the VideoSearchRecordDbTask store and from the in-memory list, then redraws.
 */
package com.belvaren.videopart.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.adapter.ListBaseAdapter;
import com.belvaren.utils.ViewHolder;
import com.belvaren.videopart.utils.VideoSearchRecordDbTask;
import com.tellerel.R;

public class VideoSearchRecordAdapter extends ListBaseAdapter<String> {
    private VideoSearchRecordDbTask searchTask;
    public VideoSearchRecordAdapter(Activity context) {
        super(context);
        searchTask=new VideoSearchRecordDbTask(context);
    }

    @Override
    public View getMyView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // An existing convertView is reused, and only a missing one is inflated from the
            // layout.
            convertView = inflater.inflate(R.layout.search_record_item,parent, false);
        }

        final String content=list.get(position);
        TextView keyword_tv = (TextView) ViewHolder.get(convertView, R.id.keyword_tv);
        RelativeLayout delete_bt=(RelativeLayout)ViewHolder.get(convertView,R.id.delete_bt);

        keyword_tv.setText(list.get(position));
        delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is removed from the store using the text captured at bind time. The
                // list entry is removed by the position captured then too.
                searchTask.deleteKeyword(content);
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
