package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * The final dialog reference keeps the dialog reachable until the request finishes.
 */
class ChangeNameOrSignCallBack extends RequestCallBack<String> {
    final ChangeNameOrSignDialog dialog;

    static {
        CLoadernllvm.load();
    }

    ChangeNameOrSignCallBack(ChangeNameOrSignDialog dialog){
        this.dialog = dialog;
    }



    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
