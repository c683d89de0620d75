/*
 * Hides the floating audio bar once mScaleAnimationhide finishes.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for the floating bar's scale-out animation: the bar is invisible once it ends.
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
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the bar's space and lets toolbarAnim scale it back in,
        // since toolbarAnim skips only a GONE bar.
        activity.float_lang_mu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
