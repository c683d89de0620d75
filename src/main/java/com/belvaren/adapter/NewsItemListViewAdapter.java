/*
 * Only the constructor differs from SearchItemListViewAdapter; with a null list the parent's own
 * empty list stays in place.
 */
package com.belvaren.adapter;

import android.app.Activity;

import com.belvaren.modle.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows in a plain ListView (topic columns, history days, related news): the rows of the
 * search list, over the caller's own list object, so rows the caller adds to it later show after
 * notifyDataSetChanged.
 */
public class NewsItemListViewAdapter extends SearchItemListViewAdapter {

    public NewsItemListViewAdapter(Activity activity, List<NewsBean> list) {
        super(activity);
        if (list != null) {
            // The caller's list becomes this adapter's list; its rows go through appendData so
            // their read marks and comment counts are fetched.
            List<NewsBean> rows = new ArrayList<NewsBean>(list);
            list.clear();
            // Assigned after clear, so the adapter starts empty and appendData's additions land
            // back in the caller's object.
            this.list = list;
            appendData(rows, false);
        }
    }
}
