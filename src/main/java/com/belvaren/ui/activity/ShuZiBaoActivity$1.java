package com.belvaren.ui.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Menu button of the digital newspaper screen: opens the side menu, whose icons then pulse.
 */
class ShuZiBaoActivity$1 implements View.OnClickListener {
    final ShuZiBaoActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ShuZiBaoActivity$1(ShuZiBaoActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.drawerLayout.openDrawer(GravityCompat.START);
        this$0.leftFragment.opened();
    }
}
