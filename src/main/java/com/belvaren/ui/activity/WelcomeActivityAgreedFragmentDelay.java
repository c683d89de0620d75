/*
 * Forwards a delayed callback to activity.initfragment(); the permission action builds and posts
 * one instance, with a delay of 300, once the last expected permission result has been counted.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.video.utils.HandlerTip;

/**
 * Keeps the enclosing permission callback so that postDelayed can reach it and, through it, the
 * activity.
 */
class WelcomeActivityAgreedFragmentDelay implements HandlerTip.HandlerCallback {
    final WelcomeActivityAgreedPermissionAction permissionAction;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityAgreedFragmentDelay(WelcomeActivityAgreedPermissionAction outer) {
        permissionAction = outer;
    }

    public void postDelayed() {
        permissionAction.activity.initfragment();
    }
}
