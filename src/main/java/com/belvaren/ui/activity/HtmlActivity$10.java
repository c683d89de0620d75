package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$10 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$10(HtmlActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            this$0.isPraise();
            this$0.getCommentsCounts();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast("无法连接到服务器");
    }
}
