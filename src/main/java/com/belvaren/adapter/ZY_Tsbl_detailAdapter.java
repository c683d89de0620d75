/*
 * Treats each string in the list as an image URL and loads it into the single ImageView of a
 * recycled zy_tsbl_bl_item row, through the inherited image loader with the Small display option.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class ZY_Tsbl_detailAdapter extends ListBaseAdapter<String> {
	public ZY_Tsbl_detailAdapter(Activity pactivity) {
		super(pactivity);
	}

	@Override
	public View getMyView(int p, View v, ViewGroup pparent) {
		if (v == null) {
			v = inflater.inflate(R.layout.zy_tsbl_bl_item, pparent, false);
		}
		ImageView imageView = ViewHolder.get(v, R.id.zy_tsbl_bl_item_iv);
		mImageLoader.displayImage(list.get(p), imageView,
				DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
		return v;
	}
}
