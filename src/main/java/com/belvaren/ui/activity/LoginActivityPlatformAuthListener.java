/*
 * Turns a ShareSDK sign-in into a server login. On completion, the platform's name and the user
 * id, name and icon stored in its PlatformDb fill a ThirdLoginBean, which is passed to
 * LoginActivity.thirdLogin. Errors and cancellation only show a toast, and no request is made.
 */
package com.belvaren.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.utils.TUtils;

import java.util.HashMap;

/**
 * Answer of a third-party platform's sign-in: its user goes on to the server as a ThirdLoginBean.
 */
class LoginActivityPlatformAuthListener implements PlatformActionListener {
    final LoginActivity activity;

    LoginActivityPlatformAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The result map is not read; every field comes from the platform's PlatformDb.
        PlatformDb db = platform.getDb();
        ThirdLoginBean tlb = new ThirdLoginBean();
        tlb.setType(platform.getName());
        tlb.setOpenid(db.getUserId());
        tlb.setNickname(db.getUserName());
        tlb.setAvatar_path(db.getUserIcon());
        this.activity.thirdLogin(tlb);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        TUtils.toast("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        TUtils.toast("取消授权");
    }
}
