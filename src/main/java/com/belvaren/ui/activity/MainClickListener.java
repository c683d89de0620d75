/*
 * Toggles the shared MediaPlayer for the floating audio bar and refreshes the play icon half a
 * second later through HandlerTip.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.video.utils.HandlerTip;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

/**
 * Play / pause of the floating audio bar. The source is set on the first play; the icon follows
 * the player a moment after the click.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.player.isPlaying()) {
                activity.player.pause();
            } else if (activity.play_or_pause.getTag() == null) {
                activity.player.reset();
                activity.player.setDataSource(activity.audioUrl);
                activity.player.setOnPreparedListener(mp -> {
                    mp.start();
                    activity.play_or_pause.setImageResource(R.drawable.read_pause);
                });
                activity.player.prepareAsync();
                activity.play_or_pause.setTag(activity.audioUrl);
            } else {
                activity.player.start();
            }
        } catch (Exception e) {
            // Clearing the tag makes the next click load the source again instead of resuming.
            activity.play_or_pause.setTag(null);
            TUtils.toast("音频加载失败");
        }
        // The 500 ms delay lets pause or start take effect before the icon is chosen; during a
        // slower prepare, the prepared listener sets the pause icon itself.
        HandlerTip.getInstance().postDelayed(500, new MainClickHandlerCallback(this));
    }
}
