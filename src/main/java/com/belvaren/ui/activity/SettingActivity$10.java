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
class SettingActivity$10 extends RequestCallBack<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$10(SettingActivity activity) {
        super();
        this$0 = activity;
    }

    /**
     * 注销账号: 200 logs out here too, anything else shows the server's msg.
     */
    @Override
    public void onSuccess(String result) {
        this$0.disMissDialog();
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            this$0.deleteSuccess();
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
