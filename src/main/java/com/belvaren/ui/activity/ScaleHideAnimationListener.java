package com.belvaren.ui.activity;

import android.view.animation.Animation;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for a scale-out animation on the activity. All three callbacks are native, and it keeps
 * the activity.
 */
class ScaleHideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    ScaleHideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onAnimationStart(Animation animation);

    @Override
    public native void onAnimationEnd(Animation animation);

    @Override
    public native void onAnimationRepeat(Animation animation);
}
