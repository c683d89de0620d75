/*
 * Reacts to player events on the given looper. The action is fixed when the handler is built, and
 * handleMessage ignores message.what and runs the branch for that action. Action 2 sets intro text
 * and volume, 3 handles prepared data, 4 handles the end of playback, 5 and 6 forward 0 and 1 to
 * player.messageHandler, 7 calls showAndPlay at most once every 5 seconds, 8 and 9 track pauses
 * and resumes by focus, and 10 reports a load failure. Any exception stops the controller, if
 * there is one, and sends message 7 to player.downloadHandler.
 */
package com.xxx.adview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Handler for playback events
 */
final class PlaybackHandler extends Handler {

	private VideoAdView player;
	private int action;
	private VideoPlayer controller;

	PlaybackHandler(final VideoAdView player, final Looper looper, final int action, final VideoPlayer controller) {
		super(looper);
		this.player = player;
		this.action = action;
		this.controller = controller;
	}

	@Override
	public final void handleMessage(final Message message) {
		try {
			switch (action) {
			case 2:
				if (!player.showingLoading) {
					player.setViewVisibility(player.introText, View.VISIBLE);
				}

				if (player.muted) {
					player.player.setVolume(0, 0);
				} else {
					player.applyVolume();
				}
				break;

			case 3: // data prepared
				player.setPrepared(true);

				player.setViewVisibility(player.introText, View.GONE);
				player.setViewVisibility(player.loadingLayout, View.GONE);

				if (player.listener != null) {
					player.listener.onPrepared();
				}

				int position = player.player.getSavedPosition();
				boolean savedAutoPaused = player.pausedByFocus;
				boolean savedPaused = player.userPaused;

				// && binds tighter than ||, so this reads pausedByFocus || (mode != 0 &&
				// skipOffset >= 0).
				if (player.pausedByFocus || player.mode != 0 && player.skipOffset >= 0) {
					if (player.mode == 2) {
						player.mode = 0;
					}

					player.prepareResume();
					// ended or paused by the user, and not looping
					if ((player.ended || player.userPaused) && player.adConfig.repeatCount != -1) {
						player.userPaused = false;

						// 判断是否应该恢复原来的进度
						boolean restored = player.player.restorePosition();
						// Playback starts only after a user pause whose position was restored with
						// skipOffset at or below zero; an ended video, a failed restore or a
						// positive skipOffset leaves it paused.
						if (player.ended || !restored || player.skipOffset > 0) {
							// 暂停
							player.pauseVideo();
						} else {// 开始播放
							player.player.start2();
						}
					} else {
						player.player.start2();
						player.showControls();
					}
				} else {
					// Without the resume conditions, a saved position pauses the video and seeks
					// back to it, while position 0 stops playback, sets state 3 and hides the
					// buttons.
					if (position != 0) {
						player.pauseVideo();
						player.player.seekTo(position);
					} else {
						player.player.stopPlayback();
						player.setPlaybackState(3);
						player.hideButtons(true);
					}

					player.userPaused = false;
				}
				// The video's size is known once prepared: the corner buttons are laid out (a
				// SurfaceView reports no size change of its own).
				player.onVideoSizeChanged();
				break;
			case 5: // mute check on the control handler
				player.messageHandler.sendEmptyMessage(0);
				break;

			case 4: // playback ended
				// For example, with skipSeconds 2 the first end restarts and drops skipOffset to
				// 1, the second restarts and drops it to 0, and the third applies endAction and
				// leaves -1.
				if (player.skipOffset > 0) {
					player.player.restartPlayback();
				} else {

					player.setPlaybackState(3);
					// endAction 1 seeks to the start unless the player's state is 7, 2 also hides
					// the buttons, and 3 removes the video and makes the view invisible.
					if (player.adConfig.endAction == 1
							&& player.player.getState() != 7) {
						player.player.seekTo(0);
					} else if (player.adConfig.endAction == 2) {
						player.hideButtons(true);
						player.player.seekTo(0);
					} else if (player.adConfig.endAction == 3) {
						player.removeVideo();
						player.setVisibility(View.INVISIBLE);
					}
				}
				player.skipOffset = player.skipOffset - 1;
				player.sentUrls.clear();
				// 视频播放结束
				if (player.listener != null) {
					player.listener.onCompletion();
				}

				player.userPaused = false;
				player.pausedByFocus = false;

				break;

			case 8: // paused automatically
				player.pausedByFocus = true;
				player.ended = false;
				player.showControls();
				break;

			case 9: // play automatically
				player.pausedByFocus = false;
				player.updatePlayButton(true);
				break;

			case 10:
				// listener is not null-checked here, so a missing listener throws into the catch,
				// which stops the controller and sends message 7.
				player.listener.onLoadFail();
				break;
			case 7:
				if (player.mode != 1) {
					// 限制显示次数
					if (System.currentTimeMillis() - player.lastTime > 5000) {
						player.showAndPlay(false);
						player.lastTime = System.currentTimeMillis();
					}
				}
				break;
			case 6:
				// Message 1 is forwarded only when volumePercent is above zero.
				if (player.volumePercent > 0) {
					player.messageHandler.sendEmptyMessage(1);
				}
				break;
			}
		} catch (Exception e) {
			if (controller != null) {
				controller.stopPlayback();
			}
			player.downloadHandler.sendEmptyMessage(7);
			e.printStackTrace();
		}

		// super.handleMessage runs after every action, including after the catch.
		super.handleMessage(message);
	}
}
