package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Dialog button listener; the which argument tells it which button was pressed.
 */
class SettingActivity$14 implements DialogInterface.OnClickListener {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$14(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0: 选择本地图片, 1: 拍照
        if (which == 0) {
            this$0.choosepic();
        } else {
            this$0.takepic();
        }
    }
}
