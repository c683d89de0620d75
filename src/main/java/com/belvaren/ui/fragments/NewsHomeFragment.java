/*
 * Builds the home pager from the channels saved in the local database, one page per channel.
 * Channels with children use the sub-channel page type, and all others use the plain list page.
 * All pages are kept alive, and a page is told to load when it is selected. A GoToFirstPageEvent
 * brings the pager back to the first channel.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.GoToFirstPageEvent;
import com.belvaren.utils.db.ChannelListDbTask;
import com.google.android.material.tabs.TabLayout;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻首页：启动页保存的频道（toplist），每个频道一页；有城市的频道显示城市子频道
 */
public class NewsHomeFragment extends NewsBaseFragment {

    @ViewInject(R.id.news_home_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.news_home_pager)
    private ViewPager pager;
    private NewsFragmentPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so events keep arriving
        // while the view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_home, container, false);
        x.view().inject(this, v);
        // A missing channel list gives an empty pager rather than an error.
        List<NewsChannelBean> list = new ChannelListDbTask(activity).findAll();
        List<NewsBaseFragment> fragments = new ArrayList<NewsBaseFragment>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NewsChannelBean bean = list.get(i);
                // The loop index becomes the page's position, so the order of pages follows the
                // order in the database.
                NewsBaseFragment f = bean.isHaschild() ? NewsItemFragmentSheQu.newInstance(i, bean)
                        : NewsItemRecycleViewFragment.newInstance(i, bean);
                f.setTitle(bean.getCnname());
                fragments.add(f);
            }
        }
        adapter = new NewsFragmentPagerAdapter(fm);
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every channel page stays alive. With 8
        // channels it is 8. The minimum of 1 covers an empty list.
        pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(activity, R.color.color_333333), ContextCompat.getColor(activity, R.color.lh_theme_color));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.lh_theme_color));
        mTabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 选中的频道才加载
                ((NewsBaseFragment) adapter.getItem(position)).init();
                adapter.setSelectedPosition(position);
            }
        });
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToFirstPageEvent event) {
        // A non-null pager means onCreateView has run, so adapter is already set. An empty pager
        // is skipped.
        if (pager != null && adapter.getCount() > 0) {
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
