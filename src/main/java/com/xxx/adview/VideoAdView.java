/*
 * Builds an ad video view around a VideoPlayer. On construction it plays a cached file whose
 * length matches the one stored in shared preferences, or else downloads, streams or waits, as the
 * configuration says. Player events enter through onVideoEvent and are reposted to the main looper
 * by PlaybackHandler. Progress, download and control messages go to three handlers that each hold
 * this view. Corner buttons are created in onVideoSizeChanged, placed relative to the video's
 * letterboxed area, and switch images by tag in updateButton. Mute, play and focus state live in
 * fields that the helper listeners and handlers read and write directly.
 */
package com.xxx.adview;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabevik.main.QuabevikManager;
import com.quabevik.main.QuabevikVideoController;
import com.xxx.ad.AdConfig;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdTextResolver;
import com.xxx.util.AdTrackingManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts a VideoPlayer view with overlay controls: a center play button, corner play, mute and
 * fullscreen buttons, an optional intro text, a loading view and a countdown. Button images prefer
 * an quabevik_defined_* asset and fall back to a default.
 */
public final class VideoAdView extends FrameLayout implements View.OnClickListener, QuabevikVideoController, PlayerEventListener {
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * Fixed to false in the constructor; when set, a tap on the video pauses it and shows the
	 * center play button instead of forwarding the tap.
	 */
	private final boolean internalControl;
	private Handler progressHandler;
	Handler downloadHandler;
	Handler messageHandler;
	/**
	 * Playback volume in the 0..1 range handed to MediaPlayer.setVolume, set by setVolumeLevel.
	 */
	private float volume;
	public int volumePercent = 100;
	int initialVolume;
	Context context = null;
	private KeyguardManager keyguardManager;
	OverlayButton playButton, fullscreenButton, centerPlayButton;
	private OverlayButton muteButton;
	/**
	 * clickState picks the center button's action: 3 after completion replays, 0 after an internal
	 * pause restarts, and anything else shows the controls and plays. iconSize is 30dp in pixels
	 * and sizes the corner controls and countdown.
	 */
	int clickState = 1, iconSize, mode, skipOffset, countdownColor, countdownMode;
	/**
	 * muted is the shared flag read by applyMuteState and flipped by MuteToggleListener;
	 * videoFinished, set by markFinished, stops playSource from restarting and showLoading from
	 * running.
	 */
	boolean muted, videoFinished, showingLoading;
	long lastTime;
	int playbackState;
	/** The player's state as PlaybackHandler reports it; playbackState holds the file length. */
	int playerState;
	boolean prepared;

	final void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	final void setPlaybackState(int state) {
		this.playerState = state;
	}

	/**
	 * progressText exists only after showLoading, so text sent before that is dropped.
	 */
	final void setProgressText(String text) {
		if (progressText != null) {
			progressText.setText(text);
		}
	}
	TextView progressText, countdownView, introText;
	LinearLayout loadingLayout;
	private View.OnClickListener externalClickListener;

	/**
	 * Set by prepareResume and consumed once by onAttachedToWindow.
	 */
	private boolean resumeOnAttach;

	VideoAdListener listener;
	AdConfig adConfig;
	String adDirectory;
	VideoPlayer player;
	/**
	 * Set for download mode 4: nothing loads until a center-button click starts the download.
	 */
	public boolean streamOnly;
	public boolean userPaused;
	/**
	 * Whether playback should resume on regaining focus; set on focus loss and latched by
	 * refreshPlayback.
	 */
	public boolean pausedByFocus;
	public boolean ended;

	/**
	 * pendingUrls carries one url at a time to sendTracks; sentUrls remembers every url sent so
	 * reportOnce skips repeats.
	 */
	ArrayList<String> pendingUrls = new ArrayList<String>();
	ArrayList<String> sentUrls = new ArrayList<String>();

	public VideoAdView(Context context, String adDirectory, AdConfig configuration, VideoAdListener listener,
			FrameLayout.LayoutParams paramsWithoutGravity) {
		super(context);
		this.listener = listener;
		internalControl = false;
		this.layoutParams = paramsWithoutGravity;
		setFocusable(true);
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		this.context = context;

		// The handlers must exist before the player is built, since the player takes
		// progressHandler as its UI handler and downloads report to downloadHandler.
		progressHandler = new ProgressHandler(this);
		downloadHandler = new MediaMessageHandler(this);
		messageHandler = new ControlHandler(this);

		// For example 90px on a 3x density screen; used as both width and height of each corner
		// control.
		iconSize = AdTextResolver.dpToPx(context, 30.0f);
		// The long stored under the cache file name is compared below with the cached file's
		// length.
		SharedPreferences sharedPreferences = this.context.getSharedPreferences("adfileLenght", 0);
		skipOffset = configuration.skipOffset;
		mode = configuration.playMode;
		countdownMode = configuration.countdownMode;
		countdownColor = configuration.getCountdownColor();
		adConfig = configuration;
		this.adDirectory = adDirectory;
		String sourceUrl = configuration.videoUrl;
		String cacheFileName = configuration.fileName;

		player = new VideoPlayer(context, this, configuration, this.layoutParams);
		// A tap on the video reaches onClick through this listener.
		player.getView().setOnClickListener(this);
		player.setUiHandler(progressHandler);
		player.setListener(this);
		initialVolume = configuration.volume;
		setVolumeLevel(initialVolume);

		if (externalClickListener == null) {
			centerPlayButton = new OverlayButton(context);
			centerPlayButton.setOnClickListener(this);
			int buttonSize = AdTextResolver.dpToPx(this.context, 50.0F);
			FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
			buttonParams.gravity = Gravity.CENTER;
			centerPlayButton.setVisibility(View.GONE);
			addView(centerPlayButton, buttonParams);
		}

		String infoText = configuration.introText;
		// The intro text fills the view but starts hidden; showLoading removes it for good.
		if (introText == null && !TextUtils.isEmpty(infoText)) {
			introText = new TextView(this.context);
			introText.setText(infoText);
			introText.setTextColor(Color.WHITE);
			introText.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			introText.setVisibility(View.GONE);
			addView(introText, textParams);
		}

		// the cached file is only used when its length matches the recorded one
		boolean available = AdCacheManager.getInstance().isCached(adDirectory, cacheFileName)
				&& sharedPreferences.getLong(cacheFileName, 0L) == new File(
						AdCacheManager.getInstance().getCacheDir(), this.adDirectory + File.separator
								+ adConfig.fileName).length();

		if (available) {
			if (this.listener != null) {
				this.listener.onDownloaded();
			}
			player.setSource(new File(AdCacheManager.getInstance().getCachedPath(adDirectory, cacheFileName)));
		} else {
			// Without a valid cache, mode 1 only downloads and sets no source here, modes 2 and 3
			// stream the url while downloading it, mode 4 waits for a center-button click, and
			// other values stream without caching.
			switch (configuration.downloadMode) {
			case 1:
				AdTextResolver.download(sourceUrl, adDirectory, cacheFileName, downloadHandler);
				break;
			case 2:
			case 3:
				if (this.listener != null) {
					this.listener.onDownloaded();
				}
				player.setSourceUrl(sourceUrl);
				player.prepareIfSurfaceReady();
				AdTextResolver.download(sourceUrl, adDirectory, cacheFileName, downloadHandler);
				break;
			case 4:
				streamOnly = true;
				break;
			default:
				if (this.listener != null) {
					this.listener.onDownloaded();
				}
				player.setSourceUrl(sourceUrl);
				player.prepareIfSurfaceReady();
				break;
			}
		}
		// Mode 0 shows the center play button unless playPosition is -1 and waits for a click;
		// with a TextureView a SizeListener is registered, otherwise the corner controls are
		// hidden. Other modes show the controls at once.
		if (mode == 0) {
			updateCenterPlayButton();
			if (QuabevikManager.useTextureView) {
				player.setSizeListener(new SizeListener(this));
			} else {
				hideButtons(true);
			}
		} else {
			showControls();
		}
		player.setPlaybackListener(this.listener);
	}

	/**
	 * The button is added and given its listener before updateButton makes it visible and sets its
	 * tag.
	 */
	final OverlayButton addControl(FrameLayout.LayoutParams layoutParams, OnClickListener onClickListener, String customImage, String defaultImage, String tag) {
		OverlayButton control = new OverlayButton(this.context);
		addView(control, layoutParams);
		control.setOnClickListener(onClickListener);
		updateButton(control, customImage, defaultImage, tag);
		return control;
	}

	/**
	 * Example: -1 gives 1.0, 40 gives 0.4, and 0 gives 0.5 but also sets muted, so a later unmute
	 * plays at half volume.
	 */
	private void setVolumeLevel(int initialVolume) {
		if (initialVolume == -1) {
			volume = 1.0f;
		} else if (initialVolume == 0) {
			volume = 0.5f;
			muted = true;
		} else {
			volume = initialVolume / 100.0f;
		}
	}

	static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/** Reports each url only once. */
	void reportOnce(String url) {
		// sendTracks takes a list, so the url is wrapped in pendingUrls, which is cleared straight
		// after so it holds no earlier urls.
		if (!sentUrls.contains(url)) {
			pendingUrls.add(url);
			AdTrackingManager.getInstance().sendTracks(pendingUrls);
			pendingUrls.clear();
			sentUrls.add(url);
		}
	}

	void hideOverlay(boolean ignored) {
		hideButtons(true);
	}

	/**
	 * Switches the player to a local file, then restarts playback unless markFinished has been
	 * called.
	 */
	void playSource(String path) {
		player.setSource(new File(path));
		if (player != null && !videoFinished) {
			player.restartPlayback();
		}
	}

	boolean markFinished(boolean ignored) {
		videoFinished = true;
		return true;
	}

	/**
	 * completionMode 0 shows the play image on a transparent background, other values the replay
	 * image on black. The center button stays hidden only when completionMode is not 1 and
	 * playPosition is -1. clickState 3 makes the next center click call showAndPlay(true).
	 */
	void onPlaybackCompleted(int eventType) {
		try {
			if (adConfig.completionMode == 0) {
				updateButton(centerPlayButton, "quabevik_defined_play.png", "quabevik_play.png", "play");
				if (adConfig.backgroundMode == 0) {
					setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				updateButton(centerPlayButton, "quabevik_defined_replay.png", "mediaplayer_replay.png", "replay");
				if (adConfig.backgroundMode == 0) {
					setBackgroundColor(Color.BLACK);
				}
			}
			centerPlayButton.setVisibility(adConfig.completionMode != 1 && adConfig.playPosition == -1
					? View.GONE : View.VISIBLE);
			hideButtons(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		clickState = 3;
	}

	/**
	 * The intro text is removed and nulled so it cannot come back; a player in state 8 is stopped
	 * before the loading view covers it.
	 */
	void showLoading() {
		if (player != null && !videoFinished) {
			showingLoading = true;
			if (player.getState() == 8) {
				player.stopPlayback();
			}
			if (introText != null) {
				removeView(introText);
			}
			introText = null;
			loadingLayout = new LinearLayout(context);
			loadingLayout.setOrientation(LinearLayout.VERTICAL);
			loadingLayout.setGravity(Gravity.CENTER);
			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			progressText = new TextView(context);
			progressText.setTextColor(Color.WHITE);
			progressText.setGravity(Gravity.CENTER);
			loadingLayout.addView(progressBar);
			loadingLayout.addView(progressText);
			FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(loadingLayout, loadingParams);
		}
	}

	File getCacheFile() {
		return new File(AdCacheManager.getInstance().getCachedPath(adDirectory, adConfig.fileName));
	}

	/**
	 * Shows the button and loads the custom asset if present, else the default. The image is
	 * reloaded only when the tag differs, so repeated calls with the same tag just re-show it.
	 */
	final void updateButton(OverlayButton overlayButton, String customImage, String defaultImage, String tag) {
		if (overlayButton != null) {
			overlayButton.setVisibility(View.VISIBLE);
			if (!tag.equals(overlayButton.getTag())) {
				if (AdTextResolver.isAssetAvailable(context, customImage)) {
					overlayButton.loadImage(customImage);
				} else {
					overlayButton.loadImage(defaultImage);
				}
			}
			overlayButton.setTag(tag);
		}
	}

	/**
	 * Does nothing when playPosition is -1, when streaming only, or unless controlsHideMode is 0
	 * or controlsHideState is 2. With hideVideoPlayer the video view goes invisible; the
	 * background turns transparent, or black without it, when backgroundMode is 0.
	 */
	final void hideButtons(boolean hideVideoPlayer) {
		if (adConfig.playPosition == -1) {
			return;
		}
		if ((adConfig.controlsHideMode == 0 || adConfig.controlsHideState == 2) && !streamOnly) {
			if (hideVideoPlayer) {
				setViewVisibility(player.getView(), View.INVISIBLE);
				if (adConfig.backgroundMode == 0) {
					setBackgroundColor(Color.TRANSPARENT);
				}
			} else if (adConfig.backgroundMode == 0) {
				setBackgroundColor(Color.BLACK);
			}
			setViewVisibility(playButton, View.INVISIBLE);
			setViewVisibility(muteButton, View.INVISIBLE);
			setViewVisibility(fullscreenButton, View.INVISIBLE);
		}
	}

	/**
	 * true shows the play image, false the pause image. The corner button is hidden whenever the
	 * video view is not visible or the center button is showing, so both never appear together.
	 * The tag is then set to isplay or isPause, so the next call here reloads the image.
	 */
	final void updatePlayButton(boolean isPlaying) {
		if (adConfig.playPosition == -1) {
			return;
		}
		try {
			if (adConfig.playPosition == -1
					|| player == null || player.getView().getVisibility() != View.VISIBLE
					|| (centerPlayButton != null && centerPlayButton.getVisibility() == View.VISIBLE)) {
				setViewVisibility(playButton, View.GONE);
				hideButtons(true);
				return;
			}

			if (isPlaying) {
				updateButton(playButton, "quabevik_defined_play.png", "quabevik_play.png", "play");
				if (playButton != null) {
					playButton.setTag("isplay");
				}
			} else {
				updateButton(playButton, "quabevik_defined_pause.png", "quabevik_pause.png", "pause");
				if (playButton != null) {
					playButton.setTag("isPause");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A muted player shows the unmute images and an unmuted one the mute images; mutePosition -1
	 * hides the button.
	 */
	final void updateMuteButton(boolean muted) {
		if (adConfig.mutePosition == -1) {
			setViewVisibility(muteButton, View.GONE);
			return;
		}
		if (muted) {
			updateButton(muteButton, "quabevik_defined_unmute.png", "quabevik_sound.png", "unmute");
		} else {
			updateButton(muteButton, "quabevik_defined_mute.png", "quabevik_mute.png", "mute");
		}
	}

	private void updateCenterPlayButton() {
		try {
			if (adConfig.playPosition != -1) {
				updateButton(centerPlayButton, "quabevik_defined_play.png", "quabevik_play.png", "play");
			}
		} catch (Exception ignored) {}
	}

	/**
	 * The black background is set even when playPosition -1 returns before the controls are
	 * touched.
	 */
	final void showControls() {
		if (adConfig.backgroundMode == 0) {
			setBackgroundColor(Color.BLACK);
		}
		if (adConfig.playPosition == -1) {
			return;
		}
		try {
			player.show(0);
			// Hiding the center button first lets updatePlayButton show the corner play button
			// rather than hide it.
			centerPlayButton.setVisibility(View.GONE);
			updatePlayButton(false);
			setViewVisibility(fullscreenButton, View.VISIBLE);
			updateMuteButton(muted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void applyVolume() {
		player.getMediaPlayer().setVolume(volume, volume);
	}

	/**
	 * Set on the first size change; afterwards each layout method leaves an existing button in
	 * place and only creates missing ones.
	 */
	boolean sizeChanged;
	int lastVideoWidth;
	int lastVideoHeight;

	/**
	 * Positions 0 and 2 sit at the left, 1 and 3 at the right, and 2 and 3 move down to the
	 * video's bottom edge. The base margin is half the gap between this view and the video.
	 * Example: view height 600, video 400, icon 90 gives topMargin 100, plus 400 - 90 at position
	 * 2, so the button ends at 500, the video's bottom.
	 */
	final void layoutMuteButton() {
		try {
			if (muteButton != null && sizeChanged) {
				return;
			}
			FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) player
					.getView().getLayoutParams();
			FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(iconSize, iconSize);
			if (getHeight() > videoViewParams.height) {
				buttonParams.topMargin = (getHeight() - videoViewParams.height) / 2;
			} else if (adConfig.mutePosition != 1
					&& adConfig.mutePosition != 3) {
				buttonParams.leftMargin = (getWidth() - videoViewParams.width) / 2;
			} else {
				buttonParams.rightMargin = (getWidth() - videoViewParams.width) / 2;
			}
			// The mute button steps one icon inward when it shares the fullscreen button's corner,
			// and at position 1 one more when there is a close button.
			switch (adConfig.mutePosition) {
			case 0:
				if (adConfig.mutePosition == adConfig.fullscreenPosition) {
					buttonParams.leftMargin += iconSize;
				}
				break;
			case 2:
				if (adConfig.mutePosition == adConfig.fullscreenPosition) {
					buttonParams.leftMargin += iconSize;
				}
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				break;
			case 3:
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				if (adConfig.mutePosition == adConfig.fullscreenPosition) {
					buttonParams.rightMargin += iconSize;
				}
				buttonParams.gravity = Gravity.END;
				break;
			case 1:
				buttonParams.gravity = Gravity.END;
				if (adConfig.mutePosition == adConfig.fullscreenPosition) {
					buttonParams.rightMargin += iconSize;
				}
				if (adConfig.hasCloseButton) {
					buttonParams.rightMargin += iconSize;
				}
				break;
			}
			// muteButton is assigned before applyMuteState, so muteAudio and unmuteAudio find it
			// and do not call back into this method.
			if (muteButton == null) {
				muteButton = addControl(buttonParams, new MuteToggleListener(VideoAdView.this),
						"quabevik_defined_unmute.png", "quabevik_sound.png", "unmute");
			} else {
				muteButton.setLayoutParams(buttonParams);
			}
			applyMuteState();
			updateMuteButton(muted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same margins as the mute button; the fullscreen button keeps the corner itself and
	 * only shifts for the close button at position 1. Values other than 0, 1 and 2 go bottom
	 * right.
	 */
	private void layoutFullscreenButton() {
		try {
			if (fullscreenButton != null && sizeChanged) {
				return;
			}
			FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) player
					.getView().getLayoutParams();
			FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(iconSize, iconSize);
			if (getHeight() > videoViewParams.height) {
				buttonParams.topMargin = (getHeight() - videoViewParams.height) / 2;
			} else if (adConfig.fullscreenPosition != 1
					&& adConfig.fullscreenPosition != 3) {
				buttonParams.leftMargin = (getWidth() - videoViewParams.width) / 2;
			} else {
				buttonParams.rightMargin = (getWidth() - videoViewParams.width) / 2;
			}
			switch (adConfig.fullscreenPosition) {
			case 0:
				break;
			case 1:
				buttonParams.gravity = Gravity.END;
				if (adConfig.hasCloseButton) {
					buttonParams.rightMargin += iconSize;
				}
				break;
			case 2:
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				break;
			default:
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				buttonParams.gravity = Gravity.END;
				break;
			}
			if (fullscreenButton == null) {
				fullscreenButton = addControl(buttonParams, new FullscreenClickListener(this),
						"quabevik_defined_full.png", "quabevik_full.png", "full");
			} else {
				fullscreenButton.setLayoutParams(buttonParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The play button steps past the fullscreen and mute buttons when they share its corner, and
	 * past the close button at position 1, so it sits furthest from the edge; player.paused picks
	 * its image.
	 */
	private void layoutPlayButton() {
		try {
			if (playButton != null && sizeChanged) {
				return;
			}
			FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) player
					.getView().getLayoutParams();
			FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(iconSize, iconSize);
			if (getHeight() > videoViewParams.height) {
				buttonParams.topMargin = (getHeight() - videoViewParams.height) / 2;
			} else if (adConfig.playPosition != 1
					&& adConfig.playPosition != 3) {
				buttonParams.leftMargin = (getWidth() - videoViewParams.width) / 2;
			} else {
				buttonParams.rightMargin = (getWidth() - videoViewParams.width) / 2;
			}
			switch (adConfig.playPosition) {
			case 0:
				if (adConfig.playPosition == adConfig.fullscreenPosition) {
					buttonParams.leftMargin += iconSize;
				}
				if (adConfig.playPosition == adConfig.mutePosition) {
					buttonParams.leftMargin += iconSize;
				}
				break;
			case 1:
				buttonParams.gravity = Gravity.END;
				if (adConfig.playPosition == adConfig.fullscreenPosition) {
					buttonParams.rightMargin += iconSize;
				}
				if (adConfig.playPosition == adConfig.mutePosition) {
					buttonParams.rightMargin += iconSize;
				}
				if (adConfig.hasCloseButton) {
					buttonParams.rightMargin += iconSize;
				}
				break;
			case 2:
				if (adConfig.playPosition == adConfig.fullscreenPosition) {
					buttonParams.leftMargin += iconSize;
				}
				if (adConfig.playPosition == adConfig.mutePosition) {
					buttonParams.leftMargin += iconSize;
				}
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				break;
			case 3:
				buttonParams.topMargin += (getHeight() > videoViewParams.height ? videoViewParams.height
						: getHeight())
						- iconSize;
				if (adConfig.playPosition == adConfig.fullscreenPosition) {
					buttonParams.rightMargin += iconSize;
				}
				if (adConfig.playPosition == adConfig.mutePosition) {
					buttonParams.rightMargin += iconSize;
				}
				buttonParams.gravity = Gravity.END;
				break;
			}
			if (playButton == null) {
				playButton = addControl(buttonParams, new PlayClickListener(this),
						"quabevik_defined_play.png", "quabevik_play.png", "play");
			} else {
				playButton.setLayoutParams(buttonParams);
			}
			updatePlayButton(player.paused);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Lays out the control buttons again once the video size has changed. */
	void onVideoSizeChanged() {
		// Runs only when the size differs from the last one, for example 0x0 to 1280x720; the
		// player is fitted to this view before the buttons read its layout params.
		try {
			int videoHeight = player.getVideoHeightOrOverride();
			int videoWidth = player.getVideoWidthOrOverride();
			if (videoWidth != lastVideoWidth || videoHeight != lastVideoHeight) {
				lastVideoWidth = videoWidth;
				lastVideoHeight = videoHeight;
				sizeChanged = true;
				player.fitToSize(getWidth(), getHeight());
				if (adConfig.fullscreenEnabled == 1 || adConfig.fullscreenPosition != -1) {
					layoutFullscreenButton();
				}
				if (adConfig.mutePosition != -1) {
					layoutMuteButton();
				}
				if (adConfig.playPosition != -1) {
					layoutPlayButton();
				}
				// The countdown label is created once, only for countdownMode 1, and placed by
				// SkipButtonPlacer 500 ms later.
				if (countdownView == null && countdownMode == 1) {
					countdownView = new TextView(context);
					countdownView.setTextColor(countdownColor);
					countdownView.setGravity(Gravity.CENTER);
					new Handler().postDelayed(new SkipButtonPlacer(this), 500L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-applies the muted flag; muteAudio and unmuteAudio do nothing unless the player is
	 * playing.
	 */
	final void applyMuteState() {
		try {
			if (muted) {
				muteAudio();
			} else {
				unmuteAudio();
			}
		} catch (Exception ignored) {}
	}

	public final int getSkipOffset() {
		return skipOffset;
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * Resets the center button to 50dp on each attach. After prepareResume, AttachRunnable runs 10
	 * ms later and the flag is cleared so it runs once.
	 */
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		System.currentTimeMillis();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerPlayButton
				.getLayoutParams();
		layoutParams.height = layoutParams.width = AdTextResolver.dpToPx(context, 50.0f);
		centerPlayButton.setLayoutParams(layoutParams);
		if (resumeOnAttach) {
			postDelayed(new AttachRunnable(this), 10L);
			resumeOnAttach = false;
		}
	}

	@Override
	public final void onClick(View view) {
		// In streamOnly mode the center button starts the download and hides itself; otherwise
		// userPaused is cleared, clickState chooses replay, restart or show-and-play, and returns
		// to 1.
		if (view == centerPlayButton) {
			if (streamOnly) {
				AdTextResolver.download(adConfig.videoUrl, adDirectory, adConfig.fileName, downloadHandler);
				setViewVisibility(centerPlayButton, View.GONE);
				return;
			}
			userPaused = false;
			if (clickState == 3) {
				showAndPlay(true);
				clickState = 1;
			} else if (clickState == 0) {
				if (skipOffset < 0) {
					skipOffset = 0;
				}
				player.restartPlayback();
				clickState = 1;
			} else {
				showControls();
				clickState = 1;
				centerPlayButton.setVisibility(View.GONE);
				showAndPlay(true);
			}
		} else if (view == player.getView()) {
			// With internalControl a tap pauses and shows the center button with clickState 0;
			// otherwise the tap goes to the listener kept by setOnClickListener, with this view as
			// source.
			try {
				if (internalControl && player != null) {
					player.pause();
				}
				if (internalControl) {
					if (!player.paused)
						return;
					try {
						centerPlayButton
								.loadImage("mediaplayer_play.png");
						centerPlayButton.setVisibility(View.VISIBLE);
						clickState = 0;
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
				if (externalClickListener != null) {
					externalClickListener.onClick(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// The player is released on every detach, after hiding the controls if the center button
		// was showing.
		if (centerPlayButton.getVisibility() == View.VISIBLE) {
			hideButtons(true);
		}
		player.releasePlayer();
		super.onDetachedFromWindow();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		try {
			String.valueOf(player.getMediaPlayer());
			MediaPlayer mediaPlayer = player.getMediaPlayer();
			if (mediaPlayer != null && sizeChanged) {
				if (!hasWindowFocus) {
					int state = player.getState();
					pausedByFocus = player.isPlaying() || 2 == state;
					player.getState();
					if (state != 2) {
						player.stopPlayback();
					}
					return;
				}
				if (!hasWindowFocus) {
					return;
				}
				if (!pausedByFocus || ended) {
					if (player.getState() == 4) {
						player.prepareIfSurfaceReady();
					} else {
						showAndPlay(false);
					}
					userPaused = true;
					return;
				}
				if (player.getState() == 3 && !keyguardManager.inKeyguardRestrictedInputMode()) {
					player.start2();
				} else {
					player.prepareIfSurfaceReady();
				}
			} else if (!pausedByFocus) {
				// Without a MediaPlayer or known size this returns, unless pausedByFocus is set,
				// in which case userPaused is still cleared.
				return;
			}
			userPaused = false;
		} catch (Exception e) {
		}
	}

	@Override
	public final void pauseVideo() {
		if (player != null) {
			player.pause();
			updatePlayButton(true);
		}
	}

	@Override
	public final void removeVideo() {
		if (player != null) {
			player.releaseIfCreated();
		}
	}

	/**
	 * Clears ended, shows the controls, then starts an existing MediaPlayer or lets the player
	 * resume once ready.
	 */
	@Override
	public final void resumeVideo() {
		ended = false;
		if (player != null) {
			showControls();
			if (player.getMediaPlayer() != null) {
				player.start2();
			} else {
				player.resumeIfReady();
			}
			Log.e("resumeVideo", "resumeVideo");
			setVisibility(VISIBLE);
		}
	}

	@Override
	public final void restartVideo() {
		showAndPlay(true);
	}

	@Override
	public final void setOnClickListener(OnClickListener onClickListener) {
		externalClickListener = onClickListener;
	}

	/**
	 * 0 mutes but keeps the stored volume; other values go through setVolumeLevel, so -1 means
	 * full, then are unmuted and applied. Failures such as no MediaPlayer yet are swallowed.
	 */
	@Override
	public final void setVolume(int volume) {
		try {
			if (volume == 0) {
				muteAudio();
			} else {
				setVolumeLevel(volume);
				unmuteAudio();
				applyVolume();
			}
		} catch (Exception ignored) {}
	}

	@Override
	public final boolean init() {
		return false;
	}

	@Override
	public final boolean isControlAvailable() {
		return player != null;
	}

	/**
	 * Only acts while playing: creates the mute button if needed, shows its unmute image and
	 * silences both channels, keeping volume for unmuteAudio.
	 */
	@Override
	public final void muteAudio() {
		if (player.getMediaPlayer() != null && player.isPlaying()) {
			try {
				if (muteButton == null) {
					layoutMuteButton();
				}
				updateMuteButton(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				muted = true;
				player.getMediaPlayer().setVolume(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String.valueOf(muted);
		}
	}

	@Override
	public final void unmuteAudio() {
		if (player.getMediaPlayer() != null && player.isPlaying()) {
			try {
				if (muteButton == null) {
					layoutMuteButton();
				}
				updateMuteButton(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				muted = false;
				player.getMediaPlayer().setVolume(volume, volume);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String.valueOf(muted);
		}
	}

	/**
	 * replay clears ended. Any mode other than 1 becomes 2, so after starting from mode 0 getMode
	 * reports 2. A negative skip offset is clamped to 0.
	 */
	public final void showAndPlay(boolean replay) {
		if (replay) {
			ended = false;
		}
		if (player != null) {
			if (skipOffset < 0) {
				skipOffset = 0;
			}
			setVisibility(VISIBLE);
			mode = mode != 1 ? 2 : 1;
			showControls();
			player.restartPlayback();
		}
	}

	/** 当前播放位置，单位：毫秒 */
	public final int getPosition() {
		int position;
		// Falls back to 0 on any exception, such as no MediaPlayer yet.
		try {
			position = player.getMediaPlayer().getCurrentPosition();
		} catch (Exception e) {
			e.printStackTrace();
			position = 0;
		}
		return position;
	}

	public final void stopPlayer() {
		if (player != null) {
			player.releasePlayer();
		}
	}

	/**
	 * pausedByFocus is latched: once true it stays true here, otherwise it takes isPlaying. When
	 * true, message 2 goes to the control handler.
	 */
	public final void refreshPlayback() {
		try {
			if (player != null && !pausedByFocus) {
				pausedByFocus = player.isPlaying();
			}
			if (pausedByFocus) {
				messageHandler.sendEmptyMessage(2);
			}
		} catch (Exception ignored) {}
	}

	public final boolean isPlayerReady() {
		return player != null ? player.getState() == 3 : false;
	}

	/**
	 * Restores a negative skip offset from the configuration and arms resumeOnAttach for the next
	 * onAttachedToWindow.
	 */
	public final void prepareResume() {
		if (skipOffset < 0) {
			skipOffset = adConfig.skipOffset;
		}
		resumeOnAttach = true;
		userPaused = false;
	}

	// region 处理VideoPlayer回调
	@Override
	public final void onVideoEvent(VideoPlayer player, int eventType) {
		// Each event becomes a new PlaybackHandler on the main looper, so it is handled on the UI
		// thread whatever thread the player calls from.
		new PlaybackHandler(this, context.getMainLooper(), eventType, player).sendEmptyMessage(0);
	}
	// endregion
}
