/*
 * Passes the writer-info reply unchanged to BaseActivityNetCallBack.openWriterPage, with the
 * activity as the page's host. No parsing or code check happens in this class.
 */
package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the writer request: opens the writer page. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2WriterInfoCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2WriterInfoCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        BaseActivityNetCallBack.openWriterPage(activity, result);
    }

    @Override
    public void onFailure(String msg) {
        // A failed request shows the user nothing; only the error log records it.
        LogUtil.e("getDyhBean failed " + msg);
    }
}
