/*
 * Flips the owner's muted flag on click and applies it through applyMuteState, but only while a
 * media player exists and is playing.
 */
package com.xxx.adview;

import android.view.View;

/** 静音按钮点击事件 */
final class MuteToggleListener implements View.OnClickListener {
	/** 播放控制器 */
	private VideoAdView owner;

	MuteToggleListener(VideoAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.player.getMediaPlayer() != null && owner.player.isPlaying()) {
			owner.muted = !owner.muted;
			owner.applyMuteState();
		}
	}
}
