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
    public native void onClick(DialogInterface dialog, int which);
}
