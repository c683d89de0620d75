/*
 * Counts every permission result on the activity, shows one toast for the first denial only
 * (showedtoast blocks later ones), and schedules the fragment setup once the count reaches the
 * number requested.
 */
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
class WelcomeActivityAgreedPermissionAction implements Action1<Permission> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityAgreedPermissionAction(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void call(Permission permission) {
        activity.permissionscount++;
        if (!permission.granted && !activity.showedtoast) {
            activity.showedtoast = true;
            TUtils.toast("部分权限未授予，相关功能可能无法使用");
        }
        // The check is equality, not >=, so the post happens exactly once: with requestpermissions
        // 3 the third result posts, and a fourth result would not post again.
        if (activity.permissionscount == activity.requestpermissions) {
            HandlerTip.getInstance().postDelayed(300, new WelcomeActivityAgreedFragmentDelay(this));
        }
    }
}
