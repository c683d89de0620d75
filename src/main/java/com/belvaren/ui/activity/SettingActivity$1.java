package com.belvaren.ui.activity;

import android.widget.CompoundButton;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for the push toggle's checked state; it holds the owning settings screen.
 */
class SettingActivity$1 implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$1(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this$0.pushSwitch(isChecked);
    }
}
