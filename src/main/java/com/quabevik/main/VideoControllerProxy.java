/*
 * Puts the video controller of the banner's shown BannerView behind QuabevikVideoController. init
 * must run first: it takes the first child for a full-screen ad, otherwise the current view, and
 * keeps that view's controller only when the view has video. Every other method forwards to the
 * kept controller and does nothing when none is held.
 */
package com.quabevik.main;

import android.view.View;

import com.xxx.adview.BannerView;
import com.xxx.adview.OverlayButton;
import com.xxx.adview.VideoAdView;

final class VideoControllerProxy implements QuabevikVideoController {
	private boolean initialized;
	private QuabevikBannerAd banner;
	private QuabevikVideoController videoController;

	VideoControllerProxy(QuabevikBannerAd banner) {
		this.banner = banner;
		this.initialized = false;
	}

	@Override
	public final boolean init() {
		// A failed init leaves any earlier controller in place, so isControlAvailable can be true
		// while init returns false.
		this.initialized = false;
		try {
			BannerView bannerView = (BannerView) (this.banner.isfullAd ? this.banner
					.getChildAt(0) : this.banner.getCurrentView());
			if ((null != bannerView) && (bannerView.hasVideo)) {
				this.videoController = bannerView.getVideoController();
				this.initialized = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.initialized;
	}

	@Override
	public final boolean isControlAvailable() {
		// Only tells whether some init found a controller, not whether the current view still
		// holds video.
		if (null == this.videoController)
			return false;
		return true;
	}

	@Override
	public final void muteAudio() {
		if (null != this.videoController)
			this.videoController.muteAudio();
	}

	@Override
	public final void pauseVideo() {
		if (null != this.videoController)
			this.videoController.pauseVideo();
	}

	@Override
	public final void removeVideo() {
		if (null != this.videoController) {
			this.videoController.removeVideo();
			// After removing, it looks the view up again. It pauses and hides the first
			// VideoAdView child and stops there, showing any invisible OverlayButton children
			// before it. For children [invisible overlay, video], the overlay is shown and the
			// video hidden.
			BannerView bannerView = (BannerView) (this.banner.isfullAd ? this.banner
					.getChildAt(0) : this.banner.getCurrentView());
			for (int i = 0; i < bannerView.getChildCount(); i++) {
				View child = bannerView.getChildAt(i);
				if (child instanceof VideoAdView) {
					((VideoAdView) child).pauseVideo();
					child.setVisibility(View.INVISIBLE);
					break;
				} else if (((child instanceof OverlayButton))
						&& (child.getVisibility() == View.INVISIBLE)) {
					child.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	@Override
	public final void restartVideo() {
		if (null != this.videoController)
			videoController.restartVideo();
	}

	@Override
	public final void resumeVideo() {
		if (null != this.videoController)
			videoController.resumeVideo();
	}

	@Override
	public final void setVolume(int volume) {
		if (null != this.videoController)
			videoController.setVolume(volume);
	}

	@Override
	public final void unmuteAudio() {
		if (null != this.videoController)
			videoController.unmuteAudio();
	}
}
