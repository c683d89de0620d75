package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

import com.androidkun.xtablayout.XTabLayout;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DingYueGuanLiActivity extends BaseActivity {
    @ViewInject(R.id.dygl_tablayout)
    private XTabLayout dygl_tablayout;
    @ViewInject(R.id.dygl_pager)
    private ViewPager dygl_pager;

    private NewsFragmentPagerAdapter adapter;

    static {
        CLoadernllvm.load();
    }

    /**
     * Must stay public because BaseActivity widened onCreate, and an override cannot narrow
     * access.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);


    /**
     * One handler for two ids. Search starts SeachActivityForDYH without finishing, so this screen
     * stays in the back stack.
     */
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
    protected native void onDestroy();

    private native void getFragments();
}
