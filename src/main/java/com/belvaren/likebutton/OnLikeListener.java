/*
 * Each call receives the button that changed, so one listener can serve several buttons.
 */
package com.belvaren.likebutton;

/**
 * Told when the user taps a LikeButton: liked when it turns on, unLiked when it turns off.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
