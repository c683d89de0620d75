/*
 * Adds the owner's countdown label, sized iconSize square, at the top right of the video area. It
 * moves left by one icon width for each control sharing that corner: the close button and any
 * play, mute or fullscreen button at position 1. VideoAdView posts it 500 ms after the first size
 * change.
 */
package com.xxx.adview;

import android.view.Gravity;
import android.widget.FrameLayout;

/** 倒计时文字的定位与添加 */
final class SkipButtonPlacer implements Runnable {
	/** 广告播放控制器 */
	private VideoAdView owner;
	SkipButtonPlacer(VideoAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) owner.player.getView()
				.getLayoutParams();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(owner.iconSize, owner.iconSize);
		// A view taller than the video means vertical bars, so half the gap puts the label on the
		// video's top edge; otherwise half the horizontal gap reaches the video's right edge.
		if (owner.getHeight() > videoViewParams.height) {
			params.topMargin = (owner.getHeight() - videoViewParams.height) / 2;
		} else {
			params.rightMargin = (owner.getWidth() - videoViewParams.width) / 2;
		}
		params.gravity = (Gravity.TOP | Gravity.RIGHT);
		if (owner.adConfig.hasCloseButton) {
			params.rightMargin += owner.iconSize;
		}
		if (owner.adConfig.mutePosition == 1) {
			params.rightMargin += owner.iconSize;
		}
		if (owner.adConfig.playPosition == 1) {
			params.rightMargin += owner.iconSize;
		}
		if (owner.adConfig.fullscreenPosition == 1) {
			params.rightMargin += owner.iconSize;
		}
		owner.addView(owner.countdownView, params);
	}
}
