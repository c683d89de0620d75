/*
 * Links a SurfaceView's lifecycle to the VideoPlayer. When the surface appears, it marks the
 * surface ready and issues command 0 to create the player. When the surface goes away, it records
 * whether the user had paused and then issues command 3 to release the player.
 */
package com.xxx.adview;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    private VideoPlayer player;

    SurfaceCallback(VideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.player.surfaceReady = true;
        this.player.sendCommand(0);
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            //清空当前视频界面状态，判定停止位置
            VideoAdView videoAdView = (VideoAdView) this.player.getView().getParent();
            if (videoAdView.getMode() == 1) {
                // userPaused becomes true only when the player is not playing and its paused flag
                // is set; in every other case it becomes false.
                videoAdView.userPaused = this.player.isPlaying() || !this.player.isPaused() ? false : true;
            }
            this.player.sendCommand(3);
            this.player.surfaceReady = false;
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
