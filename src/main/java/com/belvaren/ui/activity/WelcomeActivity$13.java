package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivity$13 extends RequestCallBack<String> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$13(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void onSuccess(String result) {
        JSONObject jo = FjsonUtil.parseObject(result);
        if (jo != null && jo.getJSONObject("data") != null) {
            this$0.sp.edit().putString("needgray", jo.getJSONObject("data").getString("gray")).apply();
        }
        this$0.done++;
    }

    public void onFailure(String error) {
        this$0.done++;
    }
}
