package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener that keeps a reference to its owning digital newspaper screen.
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
    public native void onClick(View v);
}
