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
class SettingActivity$16 extends RequestCallBack<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$16(SettingActivity activity) {
        super();
        this$0 = activity;
    }

    /**
     * 上传头像: 200 stores the new avatar_path and tells the other screens.
     */
    @Override
    public void onSuccess(String result) {
        this$0.disMissDialog();
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            TUtils.toast("头像修改成功");
            SPUtil spu = SPUtil.getInstance();
            spu.getUser().setAvatar_path(json.getJSONObject("data").getString("avatar_path"));
            spu.setUser(spu.getUser());
            Intent intent = new Intent();
            intent.setAction("com.belvaren.cms.user");
            intent.setPackage(this$0.getPackageName());
            this$0.sendBroadcast(intent, "com.tellerel.permission.custom.loginquit");
        } else {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String result) {
        this$0.disMissDialog();
        TUtils.toast(result);
    }

}
