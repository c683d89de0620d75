package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * A third click listener that keeps the activity. Its click handling is entirely native.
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
    public native void onClick(View v);
}
