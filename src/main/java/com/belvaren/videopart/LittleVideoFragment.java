/*
 * Builds a horizontally paged screen of child list fragments with a tab title strip above it, plus
 * a search entry that opens a video search screen and hands it the channel list. onActivityCreated
 * wires the search click and then calls setTitleDate, which fills three fixed titles and has
 * setContentData create one child fragment per title. setContentData attaches the children to the
 * ViewPager through NewsFragmentPagerAdapter and binds a MagicIndicator CommonNavigator to that
 * pager. When a page is selected, that child's init() is called so it can load its data lazily. A
 * second path, readTitleData then setChannelData, fetches channels from a server into channellist
 * and rebuilds the pager and strip the same way, picking a fragment class per channel.
 */
package com.belvaren.videopart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.ui.fragments.QiaoBaoNewsPaperFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.videopart.activity.Search_Video_Activity;
import com.belvaren.videopart.model.LittleVideoChannelBean;
import com.tellerel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LittleVideoFragment extends BaseFragment {
    @ViewInject(R.id.news_pager)
    private ViewPager pager;
    private NewsFragmentPagerAdapter adapter;
    @ViewInject(R.id.tabline)
    private View tabline;
    /**
     * Tab titles in page order; setContentData and the navigator adapter both index into it, so
     * tab i always labels page i.
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * Channels passed to the search screen and, on the server path, the source of pages and tab
     * texts; readTitleData replaces this reference with the parsed list.
     */
    private List<LittleVideoChannelBean> channellist;
    @ViewInject(R.id.my_magic_indicator)
    MagicIndicator my_magic_indicator;
    @ViewInject(R.id.ll_search_video)
    LinearLayout ll_search_video;

    public LittleVideoFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreate");
        // Created here so the search click has a list to pass even when no channel fetch has
        // completed.
        channellist = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.little_video_fragment_main, container, false);
        // Injection fills pager, the indicator and ll_search_video; onActivityCreated relies on
        // them, so it must happen before that callback.
        x.view().inject(LittleVideoFragment.this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("onActivityCreated");
        ll_search_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Search_Video_Activity.class);
                // The cast holds for the ArrayList made in onCreate; after a successful fetch the
                // parsed channel list is sent instead.
                intent.putExtra("channellist", (Serializable) channellist);
                startActivity(intent);
            }
        });

        setTitleDate();
    }

    private void setTitleDate() {
        // Clearing first means a repeated call rebuilds three tabs instead of appending
        // duplicates.
        titles.clear();
        titles.add("电视");
        titles.add("广播");
        titles.add("报纸");
        // setContentData builds one page per entry in titles, so the titles must be filled before
        // this call.
        setContentData();
    }

    @SuppressLint("WrongConstant")
    private void setContentData() {
        List<NewsBaseFragment> mFrags = new ArrayList<>();
        // The first two fixed titles map to the two live-list fragment classes, and any other
        // title gets a newspaper fragment with no title set; the three titles give pages
        // [LiveListFragment(0), LiveListFragment1(1), QiaoBaoNewsPaperFragment].
        for (int i = 0; i < titles.size(); i++) {

            if ("电视".equals(titles.get(i))) {
                // Position 0 makes LiveListFragment call init() on itself in onActivityCreated,
                // since it is the page shown first.
                LiveListFragment tvListFg = LiveListFragment.newInstance(0);
                tvListFg.setTitle(titles.get(i));
                mFrags.add(tvListFg);
            } else if ("广播".equals(titles.get(i))) {
                LiveListFragment1 boListFg = LiveListFragment1.newInstance(1);
                boListFg.setTitle(titles.get(i));
                mFrags.add(boListFg);
            } else {
                QiaoBaoNewsPaperFragment qnewspaper = new QiaoBaoNewsPaperFragment();
                mFrags.add(qnewspaper);
            }

        }
        adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        adapter.setFragments(mFrags);
        // A limit equal to the page count keeps every page alive, so with 3 pages swiping never
        // destroys a child and its loaded list survives.
        pager.setOffscreenPageLimit(mFrags.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("yong selected position:" + position);
                // The cast holds because mFrags only ever holds NewsBaseFragment instances; init()
                // starts a child's first load, and repeat selections only redraw it.
                NewsBaseFragment fmt = (NewsBaseFragment) adapter.getItem(position);
                fmt.init();
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so the strip and the pager have the same number
                // of entries.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_0094FF));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(18);
                // 20dp of horizontal padding on each side of every title.
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20),0, UIUtil.dip2px(context, 20),0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click moves the pager; the ViewPagerHelper.bind call below handles
                        // the other direction, so swipes move the indicator.
                        pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_0094FF));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                // With MODE_EXACTLY the underline is a fixed 16dp wide, whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        my_magic_indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so title colors shift
        // while swiping.
        ViewPagerHelper.bind(my_magic_indicator, pager);
    }


    /**
     * Posts siteid=1 to the channel endpoint; on success the "data" array becomes channellist and
     * setChannelData rebuilds the pager from it. A body that does not parse changes nothing, and a
     * failure is only logged.
     */
    private void readTitleData() {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/getChannel",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String jsondata) {
                        JSONObject obj = FjsonUtil.parseObject(jsondata);
                        if (obj != null) {
                            LogUtil.e("getChannelJson-->" + jsondata);
                            // Replacing the reference means a search opened afterwards receives
                            // the server channels.
                            channellist = FjsonUtil.parseArray(obj.getString("data"), LittleVideoChannelBean.class);
                            setChannelData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i(msg);
                    }
                });
    }

    @SuppressLint("WrongConstant")
    private void setChannelData() {
        // A null parse result becomes an empty list, so the loop and getCount below see zero and
        // the pager ends up with no pages.
        if (channellist == null) {
            channellist = new ArrayList<>();
        }
        LogUtil.i("mList-->" + channellist.size());
        List<NewsBaseFragment> mFrags = new ArrayList<>();
        for (int i = 0; i < channellist.size(); i++) {
            LittleVideoChannelBean bean = channellist.get(i);
            // Type "1" is a video channel, and style "1" picks the list fragment over the item
            // fragment; any other type gets a live list keyed by the channel's tid. A bean with
            // type "1" and style "2" gives a VideoItemFragment, and one with type "3" gives a
            // LiveListFragment.
            if ("1".equals(bean.getType())) {
                if ("1".equals(bean.getStyle())) {
                    // The channel index becomes the child's position, so a live channel at index 0
                    // loads itself without waiting for a selection.
                    ListVideoItemFragment list_fg = ListVideoItemFragment.newInstance(i);
                    list_fg.setCid(bean.getId());
                    list_fg.setTitle(bean.getTitle());
                    mFrags.add(list_fg);
                } else {
                    VideoItemFragment itemFg = VideoItemFragment.newInstance(i);
                    itemFg.setCid(bean.getId());
                    itemFg.setTitle(bean.getTitle());
                    mFrags.add(itemFg);
                }
            } else {
                // The NewsChannelBean only carries the tid across into setCid.
                NewsChannelBean mChannelBean = new NewsChannelBean();
                mChannelBean.setTid(bean.getTid());
                LiveListFragment liveFragment = LiveListFragment.newInstance(i);
                // setCid runs before the fragment is attached, so its onCreate sees this id in
                // place of its default category.
                liveFragment.setCid(mChannelBean.getTid());
                liveFragment.setTitle(bean.getTitle());
                mFrags.add(liveFragment);
            }


        }
        // A fresh adapter replaces whatever the fixed-title path attached, so the pages follow
        // channellist from here on.
        adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        adapter.setFragments(mFrags);
        pager.setOffscreenPageLimit(mFrags.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.e("yong selected position:" + i);
                NewsBaseFragment fmt = (NewsBaseFragment) adapter.getItem(i);
                fmt.init();
                adapter.setSelectedPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per channel, with its text taken from that channel's title below.
                return channellist == null ? 0 : channellist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
                // The selected color here differs from the fixed-title strip's.
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.tabbar_littlevideo));
                colorTransitionPagerTitleView.setText(channellist.get(index).getTitle());
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20),0, UIUtil.dip2px(context, 20),0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.tabbar_littlevideo));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        my_magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(my_magic_indicator, pager);
    }
}
