/*
 * Builds a fragment pager whose tabs show news channel names. The constructor reads every stored
 * channel once through ChannelListDbTask2 and keeps their names as titles, while fragments come
 * from the caller's list. Titles and fragments are matched only by index, so the list must follow
 * the database's channel order.
 */
package com.belvaren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.App;
import com.belvaren.utils.db.ChannelListDbTask2;

import java.util.ArrayList;
import java.util.List;

public class ADPFramePagerAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> list;
	private ChannelListDbTask2 channelListDbTask2;
	/**
	 * Filled once in the constructor and never reloaded, so channels added later get no title
	 * until a new adapter is built.
	 */
	String[] titles=null;
	public ADPFramePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
		// Page titles are the names of the channels stored in the database
		channelListDbTask2 = new ChannelListDbTask2(App.getInstance().getApplicationContext());
		List<NewsChannelBean> finds = channelListDbTask2.findAll();
		ArrayList<String> titl = new ArrayList<>();
		for (NewsChannelBean newsChannelBean : finds) {
			titl.add(newsChannelBean.getCnname());
		}
		// The assignment inside the argument creates an array of exactly the channel count, and
		// toArray fills that same array in place.
		titl.toArray(titles = new String[titl.size()]);
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The list must not hold more fragments than there are stored channels, or a later
		// position has no title.
		return titles[position];

	}
}
