/*
 * A FrameLayout holding one padded ImageView that shows the liked or the plain heart; the button
 * itself listens for clicks. liked is the only state. onClick flips it and redraws the icon. When
 * it turns on, onClick also runs a scale-up, and then reports the new state to the listener if one
 * is set.
 */
package com.belvaren.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellerel.R;

/**
 * Heart button. A tap flips the state, pops the icon and tells the OnLikeListener; setLiked only
 * shows a state and tells no one.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {

    private final ImageView icon;
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 8 dp of padding converted to pixels, for example 16 px on a density-2 screen.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        icon.setPadding(padding, padding, padding, padding);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        // A null status counts as not liked.
        liked = status != null && status;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View v) {
        liked = !liked;
        showState();
        if (liked) {
            // Starts at 40 percent size and overshoots past full size before settling at 1, which
            // gives the pop.
            icon.setScaleX(0.4f);
            icon.setScaleY(0.4f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(4f)).start();
        }
        // With no listener set, a tap only changes the icon.
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void showState() {
        icon.setImageResource(liked ? R.drawable.video_like : R.drawable.video_like_normal);
    }
}
