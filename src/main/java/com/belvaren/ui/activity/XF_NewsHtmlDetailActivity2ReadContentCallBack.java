/*
 * Receives the read-content reply and hands the parsed JSON to the activity's readcontent,
 * together with the SynthesizerListener given at construction. No response code is checked here,
 * so every object that parses is passed on, whatever its code.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Besides the activity, it keeps the SynthesizerListener it was built with. Neither reference
 * changes after construction.
 */
class XF_NewsHtmlDetailActivity2ReadContentCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;
    final SynthesizerListener listener;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2ReadContentCallBack(XF_NewsHtmlDetailActivity2 activity, SynthesizerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        // A reply that cannot be parsed is dropped with no log and no message. Only transport
        // failures reach the log in onFailure.
        if (json != null) {
            activity.readcontent(json, listener);
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getReadContent failed " + msg);
    }
}
