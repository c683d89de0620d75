/*
 * Forwards the player's surface lifecycle to QuabevikMediaPlayer's static onSurfaceCreated and
 * onSurfaceDestroyed, passing the player. Size and format changes are ignored.
 */
package com.quabevik.main;

import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    PlayerSurfaceCallback(QuabevikMediaPlayer player) {
        this.player = player;
    }

    private QuabevikMediaPlayer player;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        QuabevikMediaPlayer.onSurfaceCreated(this.player);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        QuabevikMediaPlayer.onSurfaceDestroyed(this.player);
    }
}
