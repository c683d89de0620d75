/*
 * Dispatches download and streaming events to the VideoAdView, chosen by msg.what. It stores the
 * reported file length in shared preferences under the ad id, points the player at the cache file
 * once data is buffered, shows the download percentage, and switches to the local file when the
 * download finishes. Streaming from a URL also schedules message 7 on player.downloadHandler after
 * 15 seconds, and case 7 reports the load failure and hides the loading views. Case 9 hides the
 * play button and resumes the video.
 */
package com.xxx.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.text.DecimalFormat;

final class MediaMessageHandler extends Handler {

	final VideoAdView player;

	MediaMessageHandler(final VideoAdView player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(final android.os.Message msg) {
		switch (msg.what) {
		case 1: // file length
			// The total length taken from msg.obj is kept in playbackState, and case 2 divides by
			// it to get the download fraction.
			player.playbackState = (Integer) msg.obj;
			player.context.getSharedPreferences("adfileLenght", Context.MODE_PRIVATE)
					.edit()
					.putLong(player.adConfig.adId, player.playbackState)
					.commit();
			break;
		case 4: // buffered data
			Log.e("createMediaPlayer", "MP4_DATA_BUFFER");
			player.player.setSourceUrl(player.getCacheFile().getPath());
			break;
		case 2: // download progress
			if (player.loadingLayout == null) {
				return;
			}

			// Progress is skipped when there is no text view or the loading layout is
			// already gone.
			if (player.progressText == null
					|| player.loadingLayout.getVisibility() == View.GONE) {
				return;
			}
			player.setViewVisibility(player.centerPlayButton, View.GONE);
			// For example, 512000 bytes received of 2048000 gives 0.25, which the "0.0%" pattern
			// formats as "25.0%" after multiplying by 100.
			double preload = (double) ((Integer) msg.obj).intValue() / player.playbackState;
			DecimalFormat fmt = new DecimalFormat("0.0%");
			player.progressText.setText(fmt.format(preload));
			break;
		case 3: // download finished
			File file = (File) msg.obj;
			if (file != null && file.exists()) {
				// A stream-only session becomes mode 2 here, and the prepared branch in
				// PlaybackHandler turns mode 2 back into 0.
				if (player.streamOnly) {
					player.streamOnly = false;
					player.mode = 2;
				}

				// Posting defers playSource to a later pass of this handler's looper instead of
				// running it inside this message.
				post(new LocalFileRunnable(this, file));

				if (player.listener != null) {
					player.listener.onDownloaded();
				}
			}

			// The loading views are hidden and the play button is shown even when the file is
			// missing.
			player.setViewVisibility(player.introText, View.GONE);
			player.setViewVisibility(player.loadingLayout, View.GONE);
			player.setViewVisibility(player.centerPlayButton, View.VISIBLE);

			// PlaybackHandler's ended action restarts the video while skipOffset is above zero.
			player.skipOffset = player.adConfig.skipSeconds;
			break;
		case 6: // stream from url and schedule the load failure message
			final String url = (String) msg.obj;
			player.player.setSourceUrl(url);
			player.player.prepareIfSurfaceReady();

			player.downloadHandler.sendEmptyMessageDelayed(7, 15000L);
			break;
		case 7: // load failed
			if (player.listener != null) {
				try {
					// Playback is stopped only if the video has not finished, and any error from
					// stopping is ignored so that onLoadFail is still called.
					if (!player.videoFinished) {
						player.player.stopPlayback();
					}
				} catch (Exception ex) {
				}
				player.listener.onLoadFail();
			}

			player.setViewVisibility(player.introText, View.GONE);
			player.setViewVisibility(player.loadingLayout, View.GONE);
			break;
		case 9:
			player.setViewVisibility(player.centerPlayButton, View.GONE);
			player.resumeVideo();
			break;
		}

	}
}
