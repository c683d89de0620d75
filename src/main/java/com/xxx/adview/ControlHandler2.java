/*
 * Handler on a given looper that forwards each message code to VideoPlayer.handleCommand.
 */
package com.xxx.adview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the player's commands (create, attach, prepare, release, stop, progress) on the play thread.
 */
final class ControlHandler2 extends Handler {
    private final VideoPlayer player;

    ControlHandler2(VideoPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the what code is passed on; arg1, arg2 and obj are dropped, so commands carry no
        // data.
        player.handleCommand(msg.what);
    }
}
