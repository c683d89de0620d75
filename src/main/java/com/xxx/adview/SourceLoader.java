/*
 * Run as a Runnable, it opens the file with MediaMetadataRetriever and reads the width and height
 * metadata. It stores them in the player's overrideWidth and overrideHeight, then tells the
 * player's sizeListener. A failure leaves those fields as they were, and the retriever is always
 * released.
 */
package com.xxx.adview;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads a local video's size off the main thread, for the player to lay itself out before it is prepared.
 */
final class SourceLoader implements Runnable {
    private final VideoPlayer player;
    private final File file;

    SourceLoader(VideoPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Both keys must be present, so a file lacking either one changes nothing and notifies
            // no one; non-numeric text makes parseInt throw into the catch below.
            if (w != null && h != null) {
                player.overrideWidth = Integer.parseInt(w);
                player.overrideHeight = Integer.parseInt(h);
                // The listener runs on whatever thread runs this loader, and only after both
                // fields are written.
                if (player.sizeListener != null) {
                    player.sizeListener.onSizeChanged();
                }
            }
        } catch (Exception e) {
            // unreadable file: the size comes from the prepared player instead
        } finally {
            // release can throw as well; swallowing it keeps the cleanup from escaping run.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
