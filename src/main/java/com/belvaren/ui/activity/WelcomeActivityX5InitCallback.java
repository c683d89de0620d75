/*
 * Logs the two QbSdk init notifications and nothing else; neither one touches the activity it
 * keeps.
 */
package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Receives QbSdk init progress; the boolean reports whether view initialization succeeded.
 */
class WelcomeActivityX5InitCallback implements QbSdk.PreInitCallback {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityX5InitCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onCoreInitFinished() {
        LogUtil.d("x5 core init finished");
    }

    public void onViewInitFinished(boolean success) {
        // A false result is only logged, so nothing here falls back when view init fails.
        LogUtil.d("x5 view init finished: " + success);
    }
}
