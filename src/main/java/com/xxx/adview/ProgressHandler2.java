/*
 * Main-thread handler that turns a timer message into a progress command for the player.
 */
package com.xxx.adview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Asks the player for its progress (command 5) each time message 257 comes round.
 */
final class ProgressHandler2 extends Handler {
    private final VideoPlayer player;

    ProgressHandler2(VideoPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and this handler never reposts 257 itself.
        if (msg.what == 257) {
            player.sendCommand(5);
        }
    }
}
