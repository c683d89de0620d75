/*
 * Opens the drawer from its start edge, the left in left-to-right layouts, and then tells the left
 * fragment through opened.
 */
package com.belvaren.ui.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Menu button of the digital newspaper screen: opens the side menu, whose icons then pulse.
 */
class ShuZiBaoActivityMenuListener implements View.OnClickListener {
    final ShuZiBaoActivity activity;

    static {
        CLoadernllvm.load();
    }

    ShuZiBaoActivityMenuListener(ShuZiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
        activity.leftFragment.opened();
    }
}
