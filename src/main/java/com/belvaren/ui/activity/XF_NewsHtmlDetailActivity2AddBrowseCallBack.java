/*
 * Logs the reply to the view-count request, the raw text at info level on success and the message
 * at error level on failure.
 */
package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of counting a view; only logged. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2AddBrowseCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2AddBrowseCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The reply is logged without being parsed, so an error reported inside a successful reply
        // shows only in the log.
        LogUtil.i("addBrowse-->" + result);
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("addBrowse failed " + msg);
    }
}
