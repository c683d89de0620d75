package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Receives QbSdk init progress; the boolean reports whether view initialization succeeded.
 */
class WelcomeActivity$15 implements QbSdk.PreInitCallback {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$15(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void onCoreInitFinished() {
        LogUtil.d("x5 core init finished");
    }

    public void onViewInitFinished(boolean success) {
        LogUtil.d("x5 view init finished: " + success);
    }
}
