/*
 * Forwards every change of the push toggle's checked state to SettingActivity.pushSwitch. That
 * method also runs when code, not the user, changes the toggle.
 */
package com.belvaren.ui.activity;

import android.widget.CompoundButton;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Listener for the push toggle's checked state; it holds the owning settings screen.
 */
class SettingActivityPushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityPushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.pushSwitch(isChecked);
    }
}
