/*
 * Shows one RecyclerView row per FuwuListItem, made of its name and a GridView of its entries
 * backed by a PictureAdapter. Tapping a grid cell reads that cell's FuwuItem back from the same
 * grid adapter. It then opens BaozhiActivity with the item's link as npurl, its name as title, and
 * showsharelogo false.
 */
package com.belvaren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.FuwuItem;
import com.belvaren.modle.FuwuListItem;
import com.belvaren.ui.fragments.BaozhiActivity;
import com.tellerel.R;

import java.util.List;

public class ZhszListAdapter extends RecyclerView.Adapter<ZhszListAdapter.MyViewHolder> {

	private List<FuwuListItem> list ;
	private Context context;
	public ZhszListAdapter(List<FuwuListItem> list, Context context) {
		this.list = list;
		this.context = context;
	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		  return new MyViewHolder (LayoutInflater.from(context).inflate (
	                R.layout.zhsz_listitem,viewGroup,false));
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
		myViewHolder.fuwutitle.setText(list.get(i).getName());
		// A fresh grid adapter and click listener are set on every bind, so a reused holder's grid
		// always shows and opens the entries of the row now bound.
		PictureAdapter adapter = new PictureAdapter (list.get(i), context);
		myViewHolder.fuwugridview.setAdapter(adapter);
		// The listener captures this adapter, so a cell position is resolved against the entries
		// bound here and not against a later bind.
		final PictureAdapter finalAdapter = adapter;
		myViewHolder.fuwugridview.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent ();
				intent.putExtra("npurl", ((FuwuItem) finalAdapter.getItem(position)).getLink());
				intent.putExtra("title", ((FuwuItem) finalAdapter.getItem(position)).getName());
				intent.putExtra("showsharelogo",false);
				intent.setClass(context, BaozhiActivity.class);
				context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	/**
	 * Caches the title TextView and the GridView, found once when the row is inflated.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView fuwutitle;
		GridView fuwugridview;
		public MyViewHolder(View itemView) {
			super(itemView);
			fuwutitle=  itemView.findViewById(R.id.zhsztv1);
			fuwugridview = itemView.findViewById(R.id.csfwgv);
		}
	}

}
