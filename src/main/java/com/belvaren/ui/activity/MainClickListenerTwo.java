/*
 * Closes the floating audio bar: resets the shared player, clears the source tag and icon, and
 * hides the bar.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

/**
 * Closes the floating audio bar and stops its player.
 */
class MainClickListenerTwo implements View.OnClickListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    MainClickListenerTwo(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.player.reset();
        // A null tag makes the next play prepare the source afresh.
        activity.play_or_pause.setTag(null);
        activity.play_or_pause.setImageResource(R.drawable.read_play);
        activity.float_lang_mu.clearAnimation();
        // GONE is what makes toolbarAnim skip the bar from then on.
        activity.float_lang_mu.setVisibility(View.GONE);
    }
}
