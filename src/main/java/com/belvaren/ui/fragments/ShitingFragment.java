/*
 * Builds a tabbed pager of channels read from the local channel database. Each channel becomes a
 * video page or a news list page. Channel "489" is skipped while spu's flag is "0". The pages go
 * into a ZbFramePagerAdapter and the XTabLayout follows the pager. Pages load on demand: selecting
 * a page calls init() on it after a cast to NewsBaseFragment, so every page the adapter holds must
 * be of that type. The host activity must be MainActivity, since its status is set at the end of
 * onCreateView.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.belvaren.adapter.ZbFramePagerAdapter;
import com.belvaren.littlevideo.VideoDiyItemFragment;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视听新闻
 */
public class ShitingFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ZbFramePagerAdapter adater;
    @ViewInject(R.id.news_shiting_pager)
    private ViewPager pager;
    @ViewInject(R.id.shiting_tablayout)
    private XTabLayout mTabTl;
    private ChannelListDbTask1 channelListDbTask1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shiting, container, false);
        x.view().inject(this, v);
        channelListDbTask1 = new ChannelListDbTask1(activity);
        List<NewsChannelBean> list = channelListDbTask1.findAll();
        List<NewsChannelBean> ndc_list;
        // A null result from the database becomes an empty list, which leaves the pager with no
        // pages rather than failing.
        ndc_list = list == null ? new ArrayList<NewsChannelBean>() : list;

        ArrayList<Fragment> data = new ArrayList<Fragment>();
        for (NewsChannelBean bean : ndc_list) {
            // Both values are compared as strings with the literal first, so a null tid or flag
            // simply does not match and the channel is kept.
            if ("489".equals(bean.getTid()) && "0".equals(spu.getFlag())) {
                continue;
            }
            // Type "1" gets a video page and any other type a news list. A null type would throw
            // here. Each page gets its index, so only the first loads at once.
            if (bean.getType().equals("1")) {
                data.add(VideoDiyItemFragment.newInstance(data.size(), bean));
            } else {
                data.add(NewsItemRecycleViewFragment.newInstance(data.size(), bean));
            }
        }
        // fm is passed from BaseFragment to the adapter, which owns the fragment list built above.
        adater = new ZbFramePagerAdapter(fm, data);
        pager.setAdapter(adater);
        // Setting the limit to the page count keeps every page alive once created, so a page that
        // has loaded is not destroyed and reloaded when the user swipes away and back.
        pager.setOffscreenPageLimit(data.size());
        mTabTl.setTabMode(0);
        mTabTl.setTabTextColors(ContextCompat.getColor(activity, R.color.color_333333), ContextCompat.getColor(activity, R.color.color_0094FF));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.color_0094FF));
        // Must follow setAdapter so the tabs are built from the pages already in the pager.
        mTabTl.setupWithViewPager(pager);
        // onPageSelected does not fire for the initial page 0, which is why that page has to start
        // loading by itself.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 选中的频道才加载
                ((NewsBaseFragment) adater.getItem(position)).init();
            }
        });
        ((MainActivity) getActivity()).ftzwStatus.setStatus(false);
        return v;
    }


}
