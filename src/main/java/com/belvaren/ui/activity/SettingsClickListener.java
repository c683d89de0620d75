package com.belvaren.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * A click listener that carries the activity and a SharedPreferences instance. Both are fixed at
 * construction.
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
    public native void onClick(View v);
}
