/*
 * Loads the video channel list from the server and turns it into swipeable tabs: one fragment per
 * channel in a ViewPager, with titles in a MagicIndicator tab strip. A channel of type "1" becomes
 * ListVideoItemFragment when its style is "1" and VideoItemFragment otherwise, and any other type
 * becomes LiveListFragment keyed by its tid. Each fragment gets its index, so the first one loads
 * itself, and the others load when onPageSelected calls init. The search bar opens the search
 * screen with the current channel list. If the channel request fails, it is only logged and no
 * tabs are built.
 */
package com.belvaren.videopart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.ui.fragments.NewsBaseFragment;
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

public class LittleDiyVideoFragment extends BaseFragment {
    @ViewInject(R.id.news_pager)
    private ViewPager pager;
    @ViewInject(R.id.tabline)
    private View tabline;
    /**
     * Empty until the channel response arrives. It then drives the fragment list, the tab count
     * and titles, and the list passed to search.
     */
    private List<LittleVideoChannelBean> channellist;
    private NewsFragmentPagerAdapter adapter;
    @ViewInject(R.id.my_magic_indicator)
    MagicIndicator my_magic_indicator;

    //首页搜搜
    @ViewInject(R.id.ll_search_video)
    LinearLayout ll_search_video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreate");
        // Created here so that a search tap before the channels load passes an empty list rather
        // than null.
        channellist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.little_video_fragment_main, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("onActivityCreated");
        ll_search_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Search_Video_Activity.class);
                // The cast needs the list object to implement Serializable for the intent extra.
                intent.putExtra("channellist", (Serializable) channellist);
                startActivity(intent);
            }
        });
        // Runs after the click listener is set. The pager and tabs are built only in the response
        // callback.
        readTitleData();
    }


    private void readTitleData() {
        RequestParams params = new RequestParams();
        //通用参数
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/getChannel", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    LogUtil.e("getChannelJson-->" + s);
                    // Replaces the list with the parsed data field. setChannelData copes with a
                    // null result.
                    channellist = FjsonUtil.parseArray(obj.getString("data"), LittleVideoChannelBean.class);
                    setChannelData();
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.i(s);
            }
        });
    }

    private void setChannelData() {
        // A null list becomes empty, so the loop adds no fragments and getCount returns zero.
        if (channellist == null) {
            channellist = new ArrayList<>();
        }
        LogUtil.i("mList-->" + channellist.size());
        List<NewsBaseFragment> mbfs = new ArrayList<>();
        for (int i = 0; i < channellist.size(); i++) {
            LittleVideoChannelBean channel = channellist.get(i);
            // Type "1" marks a video channel, and its style picks between the flat list fragment
            // and VideoItemFragment. Any other type is a live channel.
            if ("1".equals(channel.getType())) {//视频频道
                if ("1".equals(channel.getStyle())) {//平铺列表样式
                    ListVideoItemFragment mVideoItemFragment = ListVideoItemFragment.newInstance(i);
                    mVideoItemFragment.setCid(channel.getId());
                    mVideoItemFragment.setTitle(channel.getTitle());
                    mbfs.add(mVideoItemFragment);
                } else {
                    VideoItemFragment mVideoItemFragment = VideoItemFragment.newInstance(i);
                    mVideoItemFragment.setCid(channel.getId());
                    mVideoItemFragment.setTitle(channel.getTitle());
                    mbfs.add(mVideoItemFragment);
                }
            } else {//直播列表
                NewsChannelBean b = new NewsChannelBean();
                // The live tab's cid comes from the channel's tid, passed through a
                // NewsChannelBean.
                b.setTid(channel.getTid());
                LiveListFragment mVideoItemFragment = LiveListFragment.newInstance(i);
                mVideoItemFragment.setCid(b.getTid());
                mVideoItemFragment.setTitle(channel.getTitle());
                mbfs.add(mVideoItemFragment);
            }
        }
        adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        adapter.setFragments(mbfs);
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive, so a list
        // already loaded is not rebuilt after swiping away and back.
        pager.setOffscreenPageLimit(mbfs.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.e("yong selected position:" + i);
                NewsBaseFragment mbf = (NewsBaseFragment) adapter.getItem(i);
                mbf.init();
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
                // Tabs follow the same list and order as the fragments, so tab i always matches
                // page i.
                return channellist == null ? 0 : channellist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.tabbar_littlevideo));//选中的颜色
                // The title for a tab comes from the channel at the same index.
                colorTransitionPagerTitleView.setText(channellist.get(index).getTitle());
                colorTransitionPagerTitleView.setTextSize(18.0f);
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager to that page, which fires onPageSelected.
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
                indicator.setMode(2);
                return indicator;
            }
        });
        my_magic_indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager, so swipes move the highlighted tab and its line.
        ViewPagerHelper.bind(my_magic_indicator, pager);
    }


}
