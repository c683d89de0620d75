/*
 * Stores the "data" value of a successful response under the key "locationinfo" through sp, then
 * bumps activity.done whatever the outcome.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivityLocationInfoCallBack extends RequestCallBack<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityLocationInfoCallBack(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        JSONObject jo = FjsonUtil.parseObject(result);
        if (jo != null && jo.getJSONObject("data") != null) {
            // getString("data") stores the data object as JSON text; an unparsable body or a
            // missing "data" object writes nothing but is still counted as done.
            activity.sp.edit().putString("locationinfo", jo.getString("data")).apply();
        }
        activity.done++;
    }

    public void onFailure(String error) {
        activity.done++;
    }
}
