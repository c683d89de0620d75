package com.belvaren.ui.activity;

import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * onPageScrolled gets the position, an offset in [0, 1) and the offset in pixels; onPageSelected
 * gets the new page index.
 */
class DingYueGuanLiPageChangeListener implements ViewPager.OnPageChangeListener {
    final DingYueGuanLiActivity activity;

    static {
        CLoadernllvm.load();
    }

    DingYueGuanLiPageChangeListener(DingYueGuanLiActivity activity){
        this.activity = activity;
    }


    @Override
    public native void onPageScrollStateChanged(int state);

    @Override
    public native void onPageScrolled(int arg0, float arg1, int arg2);

    @Override
    public native void onPageSelected(int arg0);
}
