/*
 * Only logs: success logs the raw body and failure logs the message. The activity is kept but
 * never read here.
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
class HtmlActivityAddBrowseCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityAddBrowseCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        // Runs once, when the class is first initialized, before any instance exists.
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
