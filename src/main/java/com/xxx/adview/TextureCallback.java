/*
 * Links a TextureView's SurfaceTexture lifecycle to the VideoPlayer. When the texture becomes
 * available, it wraps it in a new Surface and issues command 0, which leads on to attaching the
 * display. When the texture is destroyed, it saves the user-paused flag and releases the player. A
 * size change notifies the size listener, and if that throws, it falls back to a prepare.
 */
package com.xxx.adview;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class TextureCallback implements TextureView.SurfaceTextureListener {
	private VideoPlayer player;

	TextureCallback(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	public final void onSurfaceTextureAvailable(SurfaceTexture surface,int width, int height) {
		try {
			this.player.surfaceReady = true;
			// The old Surface is released first, so the player's surface field holds the new
			// wrapper. attachDisplay (command 1, reached through command 0) then reuses it instead
			// of building its own.
			if (this.player.surface != null) {
				this.player.surface.release();
			}
			this.player.surface = null;
			this.player.surface = new Surface(surface);
			this.player.sendCommand(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		try {
			VideoAdView videoAdView = (VideoAdView) this.player.getView().getParent();
			if (videoAdView.getMode() == 1) {
				videoAdView.userPaused = this.player.isPlaying() || !this.player.isPaused() ? false : true;
			}
			this.player.sendCommand(3);
			this.player.surfaceReady = false;
			// Returning false means the TextureView does not release the SurfaceTexture itself
			// when this callback returns.
			return false;
		} catch (Exception e) {
			e.getMessage();
			return false;
		}
	}

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        try {
            if (this.player.sizeListener != null) {
                this.player.sizeListener.onSizeChanged();
            }
        } catch (Exception e) {
            // If the size listener throws, the player is prepared again, but only when the surface
            // is still ready.
            try {
                this.player.prepareIfSurfaceReady();
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
