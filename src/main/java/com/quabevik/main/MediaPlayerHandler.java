/*
 * Handles three message codes for QuabevikMediaPlayer on the handler's looper thread: 18 sets
 * whether the controls are visible, 17 refreshes playback progress, and 19 ends playback. Any
 * other code gets only the base handling.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

final class MediaPlayerHandler extends Handler {
    MediaPlayerHandler(QuabevikMediaPlayer player) {
        this.player = player;
    }

    private QuabevikMediaPlayer player;

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 18:
                // Locked controls are hidden and their pending hideControlsTask is removed from
                // the player's handler; unlocked controls are shown.
                if (this.player.controlsLocked) {
                    this.player.controlsVisible = false;
                    this.player.controlsView.setVisibility(View.GONE);
                    this.player.handler.removeCallbacks(this.player.hideControlsTask);
                } else {
                    this.player.controlsVisible = true;
                    this.player.controlsView.setVisibility(View.VISIBLE);
                }
                return;
            case 17:
                // Progress is refreshed only while a player exists and is playing. The position
                // feeds the seek bar through progressForPosition, and position and duration are
                // shown as mm:ss.
                if (this.player.mediaPlayer == null) return;
                if (!this.player.mediaPlayer.isPlaying()) return;
                QuabevikMediaPlayer.updateProgressState(this.player, true);
                this.player.currentPosition = this.player.mediaPlayer.getCurrentPosition();
                this.player.seekBar.setProgress(this.player.progressForPosition(this.player.currentPosition));
                this.player.currentTimeText.setText(this.player.formatTime(this.player.currentPosition, "mm:ss"));
                this.player.durationText.setText(this.player.formatTime(this.player.duration, "mm:ss"));
                return;
            case 19:
                // The play state goes to 0 and exiting is set before finish is called.
                this.player.setPlayState(0);
                this.player.setExiting(true);
                this.player.finish();
                if (QuabevikMediaPlayer.getCompletionListener(this.player) != null)
                    QuabevikMediaPlayer.getCompletionListener(this.player);
                Settings.System.getInt(this.player.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                return;
        }
    }
}
