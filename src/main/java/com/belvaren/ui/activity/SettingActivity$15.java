package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.interfaces.I_Result;

import org.xutils.common.util.LogUtil;

/**
 * Receives a Boolean outcome through I_Result on behalf of the settings screen.
 */
class SettingActivity$15 implements I_Result{
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$15(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void setResult(Boolean result) {
        LogUtil.i("草稿已清除-->" + result);
    }
}
