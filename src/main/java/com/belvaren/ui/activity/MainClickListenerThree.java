/*
 * Dismisses the pop-up web window; alert is built by ConfigRequestCallBack before this listener is
 * attached to its close button.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Closes the floating web window.
 */
class MainClickListenerThree implements View.OnClickListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    MainClickListenerThree(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.alert.dismiss();
    }
}
