/*
 * On code 200 it refreshes the activity's praise state and then its counts. Other codes toast the
 * server's msg, a body that doesn't parse does nothing, and a connection failure toasts a fixed
 * message.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivityAddPraiseCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityAddPraiseCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        // Runs once, when the class is first initialized.
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            activity.isPraise();
            activity.getCommentsCounts();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        // The message from the request layer is not shown; the user always sees the same text.
        TUtils.toast("无法连接到服务器");
    }
}
