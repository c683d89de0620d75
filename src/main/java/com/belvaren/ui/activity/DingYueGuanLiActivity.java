/*
 * Subscription management screen: a tab bar sits over a pager with two pages, and a search button
 * opens SeachActivityForDYH. DingYueGuanLiPageChangeListener calls init on a page when it is
 * selected and tells the adapter the new position.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

import com.androidkun.xtablayout.XTabLayout;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.ui.fragments.DingYueHaoFragment;
import com.belvaren.ui.fragments.DingYueHaoFragmentNew;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DingYueGuanLiActivity extends BaseActivity {
    @ViewInject(R.id.dygl_tablayout)
    private XTabLayout dygl_tablayout;
    @ViewInject(R.id.dygl_pager)
    private ViewPager dygl_pager;

    /**
     * Package-private so the page listener can reach the pages.
     */
    NewsFragmentPagerAdapter adapter;

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingyueguanli);
        x.view().inject(this);
        getFragments();
    }


    @Event(value = {R.id.back_ll_dygl, R.id.dygl_search})
    private void onclick(View v) {
        int id = v.getId();
        if (id == R.id.back_ll_dygl) {
            finish();
        } else if (id == R.id.dygl_search) {
            startActivity(new Intent(this, SeachActivityForDYH.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Two pages: the accounts the user subscribes to, and all accounts by type.
     */
    private void getFragments() {
        List<NewsBaseFragment> fragments = new ArrayList<>();
        DingYueHaoFragment mine = new DingYueHaoFragment("我的订阅", "0");
        mine.setTitle("我的订阅");
        fragments.add(mine);
        DingYueHaoFragmentNew all = new DingYueHaoFragmentNew();
        all.setTitle("全部");
        fragments.add(all);
        adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        dygl_pager.setAdapter(adapter);
        // The tab bar is set up after the pages are in place, so it builds its tabs from the
        // filled adapter.
        adapter.setFragments(fragments);
        dygl_tablayout.setupWithViewPager(dygl_pager);
        // The listener fires only on a change, so the first page shown is not passed through it.
        dygl_pager.addOnPageChangeListener(new DingYueGuanLiPageChangeListener(this));
    }
}
