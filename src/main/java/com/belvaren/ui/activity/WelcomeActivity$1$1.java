package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.video.utils.HandlerTip;

/**
 * Keeps the enclosing permission callback so that postDelayed can reach it and, through it, the
 * activity.
 */
class WelcomeActivity$1$1 implements HandlerTip.HandlerCallback {
    final WelcomeActivity$1 this$1;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$1$1(WelcomeActivity$1 outer) {
        this$1 = outer;
    }

    public void postDelayed() {
        this$1.this$0.initfragment();
    }
}
