/*
 * Handles control messages for a VideoAdView, chosen by msg.what: 0 applies the mute state and
 * pauses, 1 restarts playback, and 2 releases the player. Cases 0 and 2 act only while the center
 * play button is hidden, and any exception in a case is discarded.
 */
package com.xxx.adview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * Handler for controls
 */
final class ControlHandler extends Handler {
	private VideoAdView player;

	ControlHandler(final VideoAdView player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(final Message msg) {
		try {
			switch (msg.what) {
			case 0: // apply mute state and pause
				if (player.player != null && player.centerPlayButton != null) {
					if (player.centerPlayButton.getVisibility() != View.VISIBLE) {
						// An initial volume of zero mutes by setting the media player's volume to
						// 0, 0 directly; otherwise applyVolume restores the configured level.
						if (player.initialVolume == 0) {
							player.muted = true;
							player.updateMuteButton(true);
							player.player.getMediaPlayer().setVolume(0, 0);
						} else {
							player.muted = false;
							player.updateMuteButton(false);
							player.applyVolume();
						}
						player.pauseVideo();
					}
				}
				break;
			case 1: // restart
				// Unlike the other cases, player.player is not null-checked here, so a null player
				// throws and the catch below discards it.
				player.player.restartPlayback();
				Log.e("restart", "restart");
				break;
			case 2:
				// Don't perform releasing if the play button is showing;
				// leave control to the controls!
				if (player.player != null && player.centerPlayButton != null) {
					if (player.centerPlayButton.getVisibility() != View.VISIBLE) {
						player.player.releaseIfCreated();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
