package com.belvaren.ui.activity;

import com.belvaren.ui.video.utils.HandlerTip;
import com.belvaren.utils.TUtils;
import cn.nagain.nllvm.CLoadernllvm;

import com.tbruyelle.rxpermissions.Permission;

import rx.functions.Action1;

/**
 * Called with each permission result; it holds the activity strongly for as long as the callback
 * is held.
 */
class WelcomeActivity$2 implements Action1<Permission> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$2(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void call(Permission permission) {
        this$0.permissionscount++;
        if (!permission.granted && !this$0.showedtoast) {
            this$0.showedtoast = true;
            TUtils.toast("部分权限未授予，相关功能可能无法使用");
        }
        if (this$0.permissionscount == this$0.requestpermissions) {
            HandlerTip.getInstance().postDelayed(300, new WelcomeActivity$2$1(this));
        }
    }
}
