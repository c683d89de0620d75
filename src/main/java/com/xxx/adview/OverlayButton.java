/*
 * ImageView that shows a picture from the assets scaled to fit, for controls drawn over an ad.
 */
package com.xxx.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.xxx.quabevik.IoUtils;

/**
 * A button drawn over a video or banner (play, mute, full screen, close) from a picture in the assets.
 */
public class OverlayButton extends ImageView {

    public OverlayButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void loadImage(String assetName) {
        try {
            Drawable drawable = IoUtils.loadAssetDrawable(getContext(), assetName);
            // A null drawable leaves the current image unchanged.
            if (drawable != null) {
                setImageDrawable(drawable);
            }
        } catch (Exception e) {
            // On failure the asset name becomes the content description, so the button still has a
            // label.
            setContentDescription(assetName);
        }
    }
}
