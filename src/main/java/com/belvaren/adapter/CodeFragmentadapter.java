/*
 * Pager adapter for three invitation tabs: enter a code, my code, and invite records. It uses
 * FragmentStatePagerAdapter over the caller's fragment list.
 */
package com.belvaren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CodeFragmentadapter extends FragmentStatePagerAdapter {

	private List<Fragment> list;
	private Context context;
	/**
	 * Tab order here must match the order of fragments in the list.
	 */
	private String[] titles = { "输入邀请码", "我的邀请码", "邀请记录" };
	View view;
	TextView tv;

	public CodeFragmentadapter(FragmentManager fm, List<Fragment> data, Context context) {
		super(fm);
		this.list = data;
		this.context = context;

	}

	@Override
	public Fragment getItem(int position) {

		return list.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return titles[position];
	}

	@Override
	public int getCount() {
		// Fixed at three, so the list must hold at least three fragments; extra ones never appear.
		return 3;
	}

}
