package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * A second click listener that keeps the activity. Its click handling is native.
 */
class MainClickListenerTwo implements View.OnClickListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    MainClickListenerTwo(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View v);
}
