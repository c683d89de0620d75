/*
 * Reacts to page changes in DingYueGuanLiActivity: the selected page's init runs and its position
 * goes to the adapter, while the scroll callbacks do nothing.
 */
package com.belvaren.ui.activity;

import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.NewsBaseFragment;

class DingYueGuanLiPageChangeListener implements ViewPager.OnPageChangeListener {
    final DingYueGuanLiActivity activity;

    static {
        CLoadernllvm.load();
    }

    DingYueGuanLiPageChangeListener(DingYueGuanLiActivity activity){
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Every selection runs init again, including a return to a page already seen.
     */
    @Override
    public void onPageSelected(int arg0) {
        ((NewsBaseFragment) activity.adapter.getItem(arg0)).init();
        activity.adapter.setSelectedPosition(arg0);
    }
}
