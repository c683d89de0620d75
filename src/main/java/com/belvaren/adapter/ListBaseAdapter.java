/*
 * Rows sit in one mutable list that getCount, getItem and getView all read, and appendData,
 * appendDataTop and clear each end in notifyDataSetChanged so the view follows every change. The
 * constructor fetches ImageLoader.getInstance() and DBHelper.getInstance(context) once, for
 * subclasses to use while building rows.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvaren.utils.DBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in list and the helpers the rows need; subclasses
 * build each row in getMyView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> list = new ArrayList<T>();
    protected LayoutInflater inflater;
    protected ImageLoader mImageLoader;
    protected DBHelper dbHelper;

    public ListBaseAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Adds the rows at the end; with isReset the old rows are dropped first.
     */
    public void appendData(List<T> data, boolean isReset) {
        if (isReset) {
            list.clear();
        }
        // A null data still clears when isReset and still notifies, so appendData(null, true)
        // empties the adapter.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the rows at the top; with isReset the old rows are dropped first.
     */
    public void appendDataTop(List<T> data, boolean isReset) {
        if (isReset) {
            list.clear();
        }
        if (data != null) {
            // Inserting at index 0 keeps the given order: [c, d] added on top of [a, b] gives [c,
            // d, a, b].
            list.addAll(0, data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<T> getAdapterData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when rows are inserted above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
