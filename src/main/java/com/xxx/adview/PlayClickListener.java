/*
 * Toggles playback when the button is clicked and then updates the play button from the player's
 * paused flag. If any step throws, it falls back to showAndPlay(false).
 */
package com.xxx.adview;

import android.view.View;

/**
 * Listener for play button.
 */
final class PlayClickListener implements View.OnClickListener {
	private VideoAdView player;

	PlayClickListener(final VideoAdView player) {
		this.player = player;
	}

	@Override
	public final void onClick(final View clickView) {
		try {
			if(!player.player.isPlaying()){
				player.player.start2();
				player.player.show(0);
			}else{
				player.player.pause();
				player.ended = true;
			}
			player.updatePlayButton(player.player.paused);
		} catch (final Exception ex) {
			player.showAndPlay(false);
			ex.getMessage();
		}
	}
}
