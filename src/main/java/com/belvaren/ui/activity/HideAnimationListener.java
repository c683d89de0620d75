/*
 * Ends the top bar's slide-up: when mHiddenAction finishes, the bar is set GONE so it stops taking
 * space.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for the top bar's hide animation: the bar is gone once it ends.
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
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bar.setVisibility(View.GONE);
        // Clearing removes the finished mHiddenAction, so isTopShow's comparison with
        // bar.getAnimation() no longer sees it.
        activity.bar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
