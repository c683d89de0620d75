package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.video.utils.HandlerTip;

/**
 * Keeps the enclosing permission callback so that postDelayed can reach it and, through it, the
 * activity.
 */
class WelcomeActivity$2$1 implements HandlerTip.HandlerCallback {
    final WelcomeActivity$2 this$1;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$2$1(WelcomeActivity$2 outer) {
        this$1 = outer;
    }

    public void postDelayed() {
        this$1.this$0.initfragment();
    }
}
