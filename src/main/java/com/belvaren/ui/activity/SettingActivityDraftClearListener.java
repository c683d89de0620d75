/*
 * Only logs the result of clearing drafts for the settings screen. A null Boolean is logged as the
 * text null.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.interfaces.I_Result;

import org.xutils.common.util.LogUtil;

/**
 * Receives a Boolean outcome through I_Result on behalf of the settings screen.
 */
class SettingActivityDraftClearListener implements I_Result{
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityDraftClearListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setResult(Boolean result) {
        LogUtil.i("草稿已清除-->" + result);
    }
}
