package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.yanzhenjie.album.Action;

/**
 * Receives a single String result from the album picker for the settings screen.
 */
class SettingActivity$4 implements Action<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$4(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onAction(String result) {
        this$0.startPhotoZoom(result);
    }
}
