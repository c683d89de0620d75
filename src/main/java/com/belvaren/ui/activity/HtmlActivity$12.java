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
class HtmlActivity$12 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$12(HtmlActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.i("addBrowse-->" + result);
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("failed msg-->" + msg);
    }
}
