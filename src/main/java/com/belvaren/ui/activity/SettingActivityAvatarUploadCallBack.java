/*
 * Handles the avatar upload reply, and both outcomes dismiss the settings screen's progress dialog
 * first. On code 200 the returned avatar_path goes into the stored user and a broadcast goes out
 * to the app's other screens. Other codes and transport failures show a toast.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;

/**
 * String request callback tied to the settings screen; both outcomes arrive as a String.
 */
class SettingActivityAvatarUploadCallBack extends RequestCallBack<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityAvatarUploadCallBack(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 上传头像: 200 stores the new avatar_path and tells the other screens.
     */
    @Override
    public void onSuccess(String result) {
        activity.disMissDialog();
        JSONObject json = FjsonUtil.parseObject(result);
        // An unparseable reply ends here with the dialog gone and no toast shown.
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            TUtils.toast("头像修改成功");
            SPUtil spu = SPUtil.getInstance();
            // The stored user is changed in place and then handed back to setUser. This needs a
            // stored user and a data object in the reply.
            spu.getUser().setAvatar_path(json.getJSONObject("data").getString("avatar_path"));
            spu.setUser(spu.getUser());
            Intent intent = new Intent();
            intent.setAction("com.belvaren.cms.user");
            // setPackage keeps the broadcast inside this app, and the permission argument limits
            // it to receivers that hold that permission.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent, "com.tellerel.permission.custom.loginquit");
        } else {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String result) {
        activity.disMissDialog();
        TUtils.toast(result);
    }

}
