/*
 * Updates the countdown and the progress caption on each message. msg.arg1 is the value shown as
 * seconds, and msg.arg2 is the total it is measured against. A caption is chosen from
 * adConfig.progressTexts only when exactly five are configured. If the player is not ready, the
 * center button is hidden and the controls are shown.
 */
package com.xxx.adview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler for videoView
 */
final class ProgressHandler extends Handler {

	/** Owning video view */
	private VideoAdView videoView;

	ProgressHandler(final VideoAdView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (videoView.countdownView != null) {
			// Integer division truncates, so 4500 shows as "4 s".
			videoView.countdownView.setText(String.valueOf(msg.arg1 / 1000)
					+ " s");
		}

		if (videoView.adConfig.progressTexts != null && videoView.adConfig.progressTexts.length == 5) {
			// less than one second elapsed
			if (msg.arg2 - msg.arg1 < 1000 && msg.arg2 != msg.arg1) {
				videoView.setProgressText(videoView.adConfig.progressTexts[0]);
			} else if (msg.arg1 < 1000) {
				videoView.setProgressText(videoView.adConfig.progressTexts[4]);
			}else if (msg.arg1 < msg.arg2 / 4) {
				videoView.setProgressText(videoView.adConfig.progressTexts[3]);
			} else if (msg.arg1 < msg.arg2 / 2) {
				videoView.setProgressText(videoView.adConfig.progressTexts[2]);
			} else if (msg.arg1 < msg.arg2 * 3 / 4) {
				videoView.setProgressText(videoView.adConfig.progressTexts[1]);
			}
		}

		videoView.postInvalidate();

		if (!videoView.isPlayerReady()) {
			videoView.centerPlayButton.setVisibility(View.INVISIBLE);
			videoView.showControls();
		}
	}
}
