/*
 * One channel page that holds a sub-tab for each city stored under that channel. The cities are
 * read from the local database by the channel's cnname, and each one becomes a
 * NewsItemRecycleViewFragment in a ViewPager. That pager is linked to a TabLayout and a slider
 * indicator. When a page is selected, it is initialised and its title is saved as that channel's
 * chosen city. The fragment is registered on EventBus from onCreate to onDestroy; a reorder event
 * with a matching tid reorders the pages and returns the pager to the saved city.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.custorm.SliderLayout;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.event.ChannelSortedList;
import com.belvaren.ui.activity.MyEditColumnActivity;
import com.belvaren.ui.interfaces.I_Control;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.db.ChannelListDbTask;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsItemFragmentSheQu extends NewsBaseFragment implements I_Control {
    @ViewInject(R.id.sl)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.city_news_pager)
    private ViewPager pager;
    @ViewInject(R.id.addcity)
    private ImageView addcity;
    private ChannelListDbTask channelListDbTask;
    private NewsFragmentPagerAdapter adapter;
    /**
     * Read from the arguments; its cnname keys both the city lookup and the saved city, and its
     * tid filters reorder events.
     */
    private NewsChannelBean channelbean;

    private int position = -1;

    public static final NewsItemFragmentSheQu newInstance(int position, NewsChannelBean channelbean) {
        NewsItemFragmentSheQu f = new NewsItemFragmentSheQu();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("bean", channelbean);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are set only by newInstance, so the fragment must be created through it.
        channelbean = (NewsChannelBean) getArguments().getSerializable("bean");
        position = getArguments().getInt("position");
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_list_shenzhen, container, false);

        // Fills the @ViewInject fields; it must come before addcity and the pager are used below.
        x.view().inject(this, rootView);

        addcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                // The column editor gets the whole channel bean.
                in.putExtra("channelbean", channelbean);
                in.setClass(getActivity(), MyEditColumnActivity.class);
                startActivity(in);
                AAnim.ActivityStartAnimation(getActivity());
            }
        });

        // Runs on every view creation, so a recreated view gets a fresh adapter and fresh child
        // pages.
        readTitleData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void readTitleData() {
        channelListDbTask = new ChannelListDbTask(activity);

        // Two stored cities, for example, give two pages at indexes 0 and 1, titled with each
        // city's cnname.
        List<CityChannelBean> cityList = channelListDbTask.findAllCity(channelbean.getCnname());

        final List<NewsBaseFragment> fragments = new ArrayList<>();

        for (int i = 0; i < cityList.size(); i++) {
            CityChannelBean bean = cityList.get(i);
            NewsItemRecycleViewFragment f = NewsItemRecycleViewFragment.newInstance(i, bean);
            f.setTitle(bean.getCnname());
            fragments.add(f);
        }
        int offectscreen = fragments.size();

        adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(pager);
        adapter.setFragments(fragments);
        // The limit equals the page count, so with four cities all four pages stay loaded while
        // swiping. ViewPager raises any value below 1 to 1.
        pager.setOffscreenPageLimit(fragments.size());
        pager.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(mTabLayout, sliderLayout) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Page 0 is shown first without this callback firing, which is why init() starts
                // it separately.
                NewsBaseFragment f = (NewsBaseFragment) adapter.getItem(position);
                f.init();
                adapter.setSelectedPosition(position);
                // The title is saved under this channel's name so that onEventMainThread can find
                // the same city after a reorder.
                spu.setSelectedCityname(channelbean.getCnname(), f.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * These overrides do nothing here; loading is done by the child pages that init() and
     * onPageSelected start.
     */
    public void setIsNeedRefresh() {
    }

    @Override
    public void getDbList() {
    }

    @Override
    public void getServerList() {
    }

    @Override
    public void setData(JSONObject jsonObject) {
    }

    @Override
    public void init() {
        // Marks the first city page for refresh and then loads it. This assumes at least one city
        // was read in readTitleData.
        NewsItemRecycleViewFragment f = (NewsItemRecycleViewFragment) adapter.getItem(0);
        f.setIsRefresh();
        f.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelSortedList eventCenter) {
        // Each channel page gets every reorder event, so only those whose tid matches this channel
        // are handled.
        if (channelbean.getTid().equals(eventCenter.getTid())) {
            adapter.sortChannel(eventCenter.getSaveTitleList());
            // Resets the limit to the new title count so that every page stays loaded after the
            // reorder.
            pager.setOffscreenPageLimit(eventCenter.getSaveTitleList().size());
            for (int i = 0; i < adapter.getCount(); i++) {
                NewsBaseFragment f = (NewsBaseFragment) adapter.getItem(i);
                // Compares each page title with the saved city. If none match, the current page
                // stays; if several match, the last one wins.
                if (f.getTitle().equals(spu.getSelectedCityname(channelbean.getCnname()))) {
                    pager.setCurrentItem(i);
                }
            }
        }
    }
}
