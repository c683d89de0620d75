package com.belvaren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.App;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.ChannelListDbTask1;

import java.util.ArrayList;
import java.util.List;

/**
 * Page titles come from the stored channel table, not from the fragments, skipping the channels
 * ShitingFragment skips, so titles[i] matches list.get(i).
 */
public class ZbFramePagerAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> list;
	private ChannelListDbTask1 channelListDbTask1;
	String[] titles = null;

	public ZbFramePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
		channelListDbTask1 = new ChannelListDbTask1(App.getInstance().getApplicationContext());
		// Reads the channels synchronously in the constructor. Titles do not follow later channel
		// changes.
		List<NewsChannelBean> channelList = channelListDbTask1.findAll();
		ArrayList<String> arrayList = new ArrayList<String>();
		for (NewsChannelBean newsChannelBean : channelList) {
			// The same channels as ShitingFragment's pages: 489 is left out while the flag is "0".
			if ("489".equals(newsChannelBean.getTid()) && "0".equals(SPUtil.getInstance().getFlag())) {
				continue;
			}
			arrayList.add(newsChannelBean.getCnname());
		}
		titles = new String[arrayList.size()];
		arrayList.toArray(titles);

	}

	@Override
	public Fragment getItem(int p) {
		return list.get(p);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Precondition: titles.length must be at least getCount(); otherwise this index throws.
		return titles[position];
	}

}
