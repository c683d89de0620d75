/*
 * Applies an image loaded by Glide as a view's background, taking the drawable's current state
 * frame; ConfigRequestCallBack points it at the main title layout.
 */
package com.belvaren.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

class BackgroundViewTarget extends ViewTarget<View, Drawable> {
    final MainActivity activity;

    BackgroundViewTarget(MainActivity activity, View view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        view.setBackground(resource.getCurrent());
    }
}
