package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.FjsonUtil;

import org.xutils.common.util.LogUtil;

/**
 * Callback of the user info request: the server's user is stored (keeping the session token when
 * the answer has none) and shown in the drawer.
 */
class UserRequestCallBack extends RequestCallBack<String> {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    UserRequestCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jo = FjsonUtil.parseObject(result);
        UserBean old = activity.spu.getUser();
        if (jo == null || jo.getIntValue("code") != 200 || jo.getJSONObject("data") == null || old == null) {
            return;
        }
        UserBean user = FjsonUtil.parseObject(jo.getString("data"), UserBean.class);
        if (user.getToken() == null) {
            user.setToken(old.getToken());
        }
        activity.spu.setUser(user);
        activity.setLogin();
    }

    @Override
    public void onFailure(String strMsg) {
        LogUtil.e(strMsg);
    }
}
