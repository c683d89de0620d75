/*
 * Draws the overlay on a NiceVideoPlayer: a cover image, a title and a play button, from the
 * custom_nice_video_controller layout. A tap on the button or anywhere on the overlay starts,
 * pauses or resumes the player, depending on its state. The library calls onPlayStateChanged as
 * playback moves on, and this hides or shows those three views; reset puts them back as they were
 * before playback. The isdetail flag decides whether the title is shown at rest.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * The layer over a video: its cover and title until it plays, and a play button. A tap while
 * playing pauses, the next tap goes on; in a list the title shows, on the detail page it does not.
 */
public class CustomControllerForNiceVideo extends NiceVideoPlayerController implements View.OnClickListener {

    private ImageView cover;
    private ImageView play;
    private TextView title;
    private boolean isdetail;
    private String nid;

    public CustomControllerForNiceVideo(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_nice_video_controller, this, true);
        cover = findViewById(R.id.controller_cover);
        play = findViewById(R.id.controller_play);
        title = findViewById(R.id.controller_title);
        play.setOnClickListener(this);
        // The whole overlay takes taps as well, so tapping the video itself works like the play
        // button.
        setOnClickListener(this);
    }

    public void setisdetail(boolean isdetail) {
        this.isdetail = isdetail;
        // The title is hidden at once, and reset hides it again each time, so the flag holds after
        // replays.
        title.setVisibility(isdetail ? View.GONE : View.VISIBLE);
    }

    public void setnid(String nid) {
        this.nid = nid;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView imageView() {
        return cover;
    }

    @Override
    public void onClick(View v) {
        // The library's player field is null until the controller has been attached to a player,
        // and a tap before that does nothing.
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        } else if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            // Every other state, such as paused or completed, calls restart.
            mNiceVideoPlayer.restart();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
            case NiceVideoPlayer.STATE_PREPARED:
            case NiceVideoPlayer.STATE_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                // Once preparing starts, the cover, title and button are all hidden, so the video
                // shows without anything over it.
                cover.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
            case NiceVideoPlayer.STATE_ERROR:
                // On pause or error only the play button comes back, so the current frame stays in
                // view under it.
                play.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                // On completion the cover comes back but the title stays hidden until reset.
                cover.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void reset() {
        // The rest layout: cover and button shown, and the title shown only outside the detail
        // page.
        cover.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        title.setVisibility(isdetail ? View.GONE : View.VISIBLE);
    }
}
