package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Typed on String, so a success delivers the raw response text and a failure only a message.
 */
class BaseActivityNetCallBack extends RequestCallBack<String> {
    final BaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityNetCallBack(BaseActivity activity){
        this.activity = activity;
    }



    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
