/*
 * Makes the floating audio bar visible as mScaleAnimationshow begins.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for the floating bar's scale-in animation: the bar is visible from its start.
 */
class ScaleShowAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    ScaleShowAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting VISIBLE at the start, not the end, lets the scale-in be seen growing from size
        // zero.
        activity.float_lang_mu.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
