/*
 * Lists NewsBean items as rows showing the first image, the title and the update time. Titles are
 * drawn at a font size read from SPUtil when the adapter is built and replaced later through
 * setFontSize.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.NewsBean;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

public class ZhuanTiListViewAdapter extends ListBaseAdapter<NewsBean> {

	private float fontSize = 0;

	public ZhuanTiListViewAdapter(Activity x) {
		super(x);
		fontSize = SPUtil.getInstance().getTextSize();
	}

	/**
	 * notifyDataSetChanged makes the list rebind its rows, so setTextSize in getMyView applies the
	 * new size to rows already on screen.
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		this.notifyDataSetChanged();
	}

	private int number;

	@Override
	public View getMyView(int p, View v, ViewGroup pparent) {

		if (v == null) {
			v = inflater.inflate(R.layout.lehuo_list_item_layout, pparent, false);
		}

		// Views are looked up with findViewById on every bind rather than cached.
		TextView tv_content = (TextView) v.findViewById(R.id.lehuo_content_txt);
		TextView tv_sj = (TextView) v.findViewById(R.id.lehuo_sj_txt);
		ImageView img = (ImageView) v.findViewById(R.id.lehuo_img_id);
		NewsBean news = list.get(p);
		String[] str = news.getImgs();
		String imgurl = "";
		// When imgs is null or empty, displayImage is still called, with imgurl left as the empty
		// string.
		if (str != null && str.length > 0) {
			imgurl = str[0];
		}
		mImageLoader.displayImage(imgurl, img, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Big));

		tv_content.setTextSize(fontSize);
		tv_content.setText(news.getTitle());
		tv_sj.setText(news.getUpdate_time());
		return v;
	}

}
