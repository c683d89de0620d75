/*
 * Handles the answer to a clear-history request from MyHistoryActivity. On code 200 it empties the
 * adapter and confirms with a toast; otherwise it shows an error text.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * A second String request callback for the history screen. Both outcomes are bound to activity.
 */
class MyHistoryActivityClearHistoryCallBack extends RequestCallBack<String> {
    final MyHistoryActivity activity;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivityClearHistoryCallBack(MyHistoryActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject obj = FjsonUtil.parseObject(result);
        // The list is emptied only after the server confirms with code 200. A body that does not
        // parse, or any other code, leaves the rows as they are and toasts either a fixed
        // server-error text or the response's msg.
        if (obj != null && obj.getIntValue("code") == 200) {
            activity.adapter.clearAll();
            activity.adapter.notifyDataSetChanged();
            TUtils.toast("已清空");
        } else {
            TUtils.toast(obj == null ? "服务器错误" : obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failed request changes nothing on screen; only the failure message is shown.
        TUtils.toast(msg);
    }
}
