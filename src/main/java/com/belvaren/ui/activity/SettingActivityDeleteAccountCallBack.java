/*
 * Handles the account deletion reply, dismissing the progress dialog first in every case. Code 200
 * calls deleteSuccess, another code shows the server's msg, and a transport failure shows its own
 * text.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * Network callback holding the settings screen; success and failure each receive a single String
 * result.
 */
class SettingActivityDeleteAccountCallBack extends RequestCallBack<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityDeleteAccountCallBack(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 注销账号: 200 logs out here too, anything else shows the server's msg.
     */
    @Override
    public void onSuccess(String result) {
        activity.disMissDialog();
        JSONObject json = FjsonUtil.parseObject(result);
        // A reply that does not parse ends quietly, with no toast and no logout.
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            activity.deleteSuccess();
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
