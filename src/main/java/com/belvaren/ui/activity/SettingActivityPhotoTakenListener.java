/*
 * Passes the path of a photo taken through the picker straight to startPhotoZoom, the same step
 * that an album pick leads to.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.yanzhenjie.album.Action;

/**
 * Receives a single String result from the album picker for the settings screen.
 */
class SettingActivityPhotoTakenListener implements Action<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityPhotoTakenListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String result) {
        activity.startPhotoZoom(result);
    }
}
