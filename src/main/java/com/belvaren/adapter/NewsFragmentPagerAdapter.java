/*
 * Pages are the fragments list held by FragmentVPAdapter; sortChannel swaps in a reordered list
 * and notifies, and getItemId ties each id to the fragment object rather than its index so the
 * pager can match a page after it moves.
 */
package com.belvaren.adapter;

import androidx.fragment.app.FragmentManager;

import com.belvaren.ui.fragments.NewsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of channel pages; each page's tab title is its getTitle().
 */
public class NewsFragmentPagerAdapter extends FragmentVPAdapter<NewsBaseFragment> {

    private int selectedPosition;

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    /**
     * Pages keep their id when the order changes, so a moved page is reused, not rebuilt.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Puts the pages in the order of the given titles; pages whose title is not listed go to the
     * end in their old order.
     */
    public void sortChannel(List<String> titles) {
        List<NewsBaseFragment> sorted = new ArrayList<NewsBaseFragment>();
        // Working copy: each matched page is taken out of rest, so no page is placed twice even if
        // a title is listed twice.
        List<NewsBaseFragment> rest = new ArrayList<NewsBaseFragment>(fragments);
        for (String title : titles) {
            for (NewsBaseFragment f : rest) {
                if (title != null && title.equals(f.getTitle())) {
                    sorted.add(f);
                    // Removing inside the for-each is safe only because break ends that iteration
                    // at once.
                    rest.remove(f);
                    break;
                }
            }
        }
        // E.g. pages [A, B, C] and titles [C, A, X] give [C, A, B]: X matches nothing and B
        // follows as the only unlisted page.
        sorted.addAll(rest);
        fragments = sorted;
        notifyDataSetChanged();
    }
}
