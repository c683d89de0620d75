package com.belvaren.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * "不再提示" of the floating web window: its page is remembered in the preferences and is not shown
 * again; the window closes.
 */
class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;
    final SharedPreferences setting;

    static {
        CLoadernllvm.load();
    }

    SettingsClickListener(MainActivity activity, SharedPreferences setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.edit().putString("nomorepop", String.valueOf(activity.view_custom.getTag())).apply();
        activity.alert.dismiss();
    }
}
