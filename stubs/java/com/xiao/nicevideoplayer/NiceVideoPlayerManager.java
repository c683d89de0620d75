// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer.NiceVideoPlayerManager), which no registry
// serves: keeps the one player that is playing, so that starting another releases it.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    /** Called by a player as it starts: the one playing before it is released. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    /** Called by a player as it is released. */
    void forget(NiceVideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.release();
        }
    }

    /** Back leaves full screen when the current player is in it; returns whether it did. */
    public boolean onBackPressd() {
        return current != null && current.exitFullScreen();
    }
}
