/*
 * Runs on the handler's thread and hands the downloaded file's URI path to the owning
 * VideoAdView's playSource.
 */
package com.xxx.adview;

import java.io.File;

final class LocalFileRunnable implements Runnable {
	
	private MediaMessageHandler handler;
	private File file;

	LocalFileRunnable(final MediaMessageHandler handler, final File file) {
		this.handler = handler;
		this.file = file;
	}

	@Override
	public final void run() {
		handler.player.playSource(file.toURI().getPath());
	}

}
