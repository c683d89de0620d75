// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer.NiceVideoPlayerController), which no
// registry serves: the layer drawn over a NiceVideoPlayer (cover, buttons). The player sets itself
// in mNiceVideoPlayer, which the controller drives (start, pause, restart, enterFullScreen ...), and
// tells it of each change of play state (the NiceVideoPlayer.STATE_* values) and play mode
// (MODE_NORMAL, MODE_FULL_SCREEN); reset() brings it back to how it looks before playing.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        this.mNiceVideoPlayer = niceVideoPlayer;
    }

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();
}
