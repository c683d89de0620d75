/*
 * Adapts a fastjson JSONArray of comments to a list view. Every row is built by one
 * CheckComment_ReplyItem, created with the caller's handler and the pos string. setItems replaces
 * the rows and addItems appends to them; both refresh the list.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.belvaren.custorm.CheckComment_ReplyItem;

public class CheckCommentAdapter extends BaseAdapter {

	private CheckComment_ReplyItem replay;
	private JSONArray array;

	private String mType;
	public CheckCommentAdapter(Activity context, Handler mhandler,String pos) {
		replay = new CheckComment_ReplyItem(context, mhandler,pos);
		array = new JSONArray();
		mType = pos;
	}

	/**
	 * A null array keeps the current rows, but the list is still refreshed.
	 */
	public void setItems(JSONArray array) {
		if (array != null) {
			this.array = array;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the array currently held, which may be the one passed to setItems.
	 */
	public void addItems(JSONArray item) {
		if (item != null)
			array.addAll(item);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is rendered as a reply item
		return replay.getView(array.getJSONObject(position),1);
	}

}
