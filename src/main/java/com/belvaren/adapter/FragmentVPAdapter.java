/*
 * Backs a ViewPager with a list of fragments that can be replaced as a whole. setFragments removes
 * the current set from the FragmentManager before it swaps in the new list. Because
 * getItemPosition returns POSITION_NONE, the pager drops and rebuilds every page after
 * notifyDataSetChanged, so the new set fully replaces the old one. Page titles come from each
 * fragment's tag.
 */
package com.belvaren.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment的Adapter
 */
public class FragmentVPAdapter<T extends Fragment> extends FragmentPagerAdapter {

    protected FragmentManager fm;
    protected List<T> fragments;

    public FragmentVPAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new ArrayList<T>();
    }

    public void setFragments(List<T> fragments) {

        // All old fragments are removed in one transaction, which executePendingTransactions runs
        // at once, so the manager no longer holds them when the pager instantiates the new list.
        // The field is null only after an earlier call passed null.
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (T f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence charSequence = fragments.get(position).getTag();
        // A null or empty tag falls back to PagerAdapter's default title, which is null.
        if (TextUtils.isEmpty(charSequence)) {
            charSequence = super.getPageTitle(position);
        }
        return charSequence;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
