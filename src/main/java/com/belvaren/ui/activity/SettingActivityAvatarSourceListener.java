/*
 * Handles clicks in the avatar source dialog. Index 0 calls choosepic, and every other index, 1
 * included, calls takepic.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Dialog button listener; the which argument tells it which button was pressed.
 */
class SettingActivityAvatarSourceListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityAvatarSourceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0: 选择本地图片, 1: 拍照
        if (which == 0) {
            activity.choosepic();
        } else {
            activity.takepic();
        }
    }
}
