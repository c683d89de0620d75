package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * String-typed callback: onSuccess gets the raw response text and onFailure gets only a message.
 */
class BaseActivityForMainNetCallBack extends RequestCallBack<String> {
    final BaseActivityForMain activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainNetCallBack(BaseActivityForMain activity){
        this.activity = activity;
    }



    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
