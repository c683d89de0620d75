/*
 * Handles the writer-info reply for MBaseActivity: the response body goes unchanged to
 * BaseActivityNetCallBack.openWriterPage together with the activity.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import org.xutils.common.util.LogUtil;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class MBaseActivityWriterInfoCallBack extends RequestCallBack<String> {
    final MBaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityWriterInfoCallBack(MBaseActivity activity) {
        super();
        this.activity = activity;
    }

    public void onSuccess(String result) {
        BaseActivityNetCallBack.openWriterPage(activity, result);
    }

    public void onFailure(String msg) {
        // Failures are only logged, so a failed lookup opens no page and shows no message.
        LogUtil.e("DYHBean get error");
    }
}
