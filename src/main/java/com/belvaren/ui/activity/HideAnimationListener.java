package com.belvaren.ui.activity;

import android.view.animation.Animation;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for a hide animation on the activity. All three callbacks are native, and only the
 * activity reference is kept.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    HideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onAnimationStart(Animation animation);

    @Override
    public native void onAnimationEnd(Animation animation);

    @Override
    public native void onAnimationRepeat(Animation animation);
}
