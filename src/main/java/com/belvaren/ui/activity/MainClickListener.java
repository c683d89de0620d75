package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * A click listener that keeps the activity. Its click handling is native.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View v);
}
