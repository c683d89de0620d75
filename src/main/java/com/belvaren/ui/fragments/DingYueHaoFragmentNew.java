/*
 * Builds a two-pane screen with vertical tabs on the left and a ViewPager on the right. When the
 * view is created it posts for the category list. A 200 reply creates one DingYueHaoFragment per
 * category, passing this fragment's title and the category id. The tabs are then bound to the
 * pager and styled. Until that reply arrives the pager has no pages. The fragment registers for
 * DingYueEvent, but the handler here only logs it.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.DingYueHaoTypeBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

public class DingYueHaoFragmentNew extends NewsBaseFragment {

    private VerticalTabLayout left_tab;
    private ViewPager right_pager;
    private NewsFragmentPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingyuehao_prlistview, container, false);
        left_tab = (VerticalTabLayout) view.findViewById(R.id.vertical_tablayout);
        right_pager = (ViewPager) view.findViewById(R.id.mypager);
        // Runs on every view creation, so a re-created view fetches the categories and rebuilds
        // its pages again.
        getTabs();
        return view;
    }

    /**
     * 列表
     */
    private void getTabs() {
        LogUtil.e("getDYHTypes");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://dpapp.portal.example/jhxtapi//api.php?s=/Writer/getTypeListCache", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getDYHTypes-->" + result);
                        // Stops if the fragment is no longer attached, so no pages are built
                        // against a missing activity.
                        if (activity == null) return;
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject != null)
                            setTabData(jsonObject);
                        else {
                            TUtils.toast("服务器错误");
                        }
                    }

                    // A failed request leaves the pager empty and shows nothing to the user.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    private void setTabData(JSONObject result) {
        // Only code 200 builds pages; 202 shows an end-of-list toast, 201 and 209 do nothing, and
        // any other code shows the server's msg.
        switch (result.getIntValue("code")) {
            case 200:
                List<DingYueHaoTypeBean> list = FjsonUtil.parseArray(result.getString("data"), DingYueHaoTypeBean.class);
                getFragments(list);
                break;
            case 201:
                break;
            case 209:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            default:
                TUtils.toast(result.getString("msg"));
                break;
        }
    }


    private void getFragments(List<DingYueHaoTypeBean> types) {
        List<NewsBaseFragment> lists = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            // Each child gets this fragment's title as top, so a parent titled "我的订阅" makes every
            // child send flag=1; the category id becomes the child's who value.
            DingYueHaoFragment fragment = new DingYueHaoFragment(getTitle(), types.get(i).getId());
            // The category name set here is what the tab shows once the tabs are bound to the
            // pager.
            fragment.setTitle(types.get(i).getName());
            lists.add(fragment);
        }
        adapter = new NewsFragmentPagerAdapter(fm);
        right_pager.setAdapter(adapter);
        adapter.setFragments(lists);
        // Keeps every category page alive; with 6 categories the limit is 6, so switching tabs
        // keeps each list's loaded rows and scroll state instead of reloading.
        right_pager.setOffscreenPageLimit(lists.size());
        left_tab.setupWithViewPager(right_pager);
        // Tab styling has to come after setupWithViewPager, because the tabs are only created
        // there.
        for (int i = 0; i < lists.size(); i++) {
            left_tab.getTabAt(i).setBackground(ContextCompat.getDrawable(activity, R.drawable.tablayout_background));
            left_tab.getTabAt(i).getTitleView().setTextSize(12);

        }
        // Colors the first tab directly, because the listener added below only runs for tabs
        // selected after it is attached.
        left_tab.getTabAt(0).getTitleView().setTextColor(ContextCompat.getColor(activity, R.color.lh_theme_color));
        left_tab.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                tab.getTitleView().setTextColor(ContextCompat.getColor(activity, R.color.lh_theme_color));
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });


    }

    private void setData(JSONObject result) {
        switch (result.getIntValue("code")) {
            case 200:
                List<DingYueHaoBean> list = FjsonUtil.parseArray(result.getString("data"), DingYueHaoBean.class);
                break;
            case 201:
                break;
            case 209:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            default:
                TUtils.toast(result.getString("msg"));
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYueEvent event) {
        LogUtil.e("onEventMainThread()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
