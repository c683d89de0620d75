package com.belvaren.ui.activity;

import com.belvaren.ui.video.utils.HandlerTip;
import com.tellerel.R;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Wraps the delayed callback from HandlerTip for a MainClickListener: the play icon shows whether
 * the player is playing by then.
 */
class MainClickHandlerCallback implements HandlerTip.HandlerCallback {
    final MainClickListener listener;

    static {
        CLoadernllvm.load();
    }

    MainClickHandlerCallback(MainClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void postDelayed() {
        MainActivity activity = listener.activity;
        activity.play_or_pause.setImageResource(activity.player.isPlaying() ? R.drawable.read_pause : R.drawable.read_play);
    }
}
