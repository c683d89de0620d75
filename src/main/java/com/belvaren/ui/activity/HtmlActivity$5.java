package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.modle.NewsDetailBean;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$5 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$5(HtmlActivity this$0) {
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
            this$0.ndb = FjsonUtil.parseObject(json.getString("data"), NewsDetailBean.class);
            this$0.text_title.setText(this$0.ndb.getTitle());
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("failed msg-->" + msg);
    }
}
