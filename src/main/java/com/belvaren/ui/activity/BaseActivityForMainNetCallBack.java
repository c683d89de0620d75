/*
 * Handles the writerInfo reply for BaseActivityForMain. A reply goes to the shared openWriterPage,
 * which opens the writer page or toasts a server error, and a failed request is only logged.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

import org.xutils.common.util.LogUtil;

class BaseActivityForMainNetCallBack extends RequestCallBack<String> {
    final BaseActivityForMain activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainNetCallBack(BaseActivityForMain activity){
        this.activity = activity;
    }



    @Override
    public void onSuccess(String result) {
        BaseActivityNetCallBack.openWriterPage(activity, result);
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("DYHBean get error");
    }
}
