package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of counting a view; only logged. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$20 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$20(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.i("addBrowse-->" + result);
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("addBrowse failed " + msg);
    }
}
