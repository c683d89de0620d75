package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.tbruyelle.rxpermissions.Permission;

import rx.functions.Action1;

/**
 * Called with each permission result; it holds the activity strongly for as long as the callback
 * is held.
 */
class WelcomeActivity$1 implements Action1<Permission> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$1(WelcomeActivity activity) {
        this$0 = activity;
    }

    public native void call(Permission permission);
}
