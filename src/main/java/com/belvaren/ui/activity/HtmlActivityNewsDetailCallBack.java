/*
 * Handles the news-detail reply for HtmlActivity. The body is parsed with FjsonUtil, and a 200
 * code fills activity.ndb from the data field and puts its title in text_title. Any other code
 * shows the server's msg as a toast, and a network failure is only logged.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.modle.NewsDetailBean;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivityNewsDetailCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityNewsDetailCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        // When parseObject returns null, neither branch runs, so the screen keeps whatever it
        // already showed.
        if (json != null && 200 == json.getIntValue("code")) {
            activity.ndb = FjsonUtil.parseObject(json.getString("data"), NewsDetailBean.class);
            activity.text_title.setText(activity.ndb.getTitle());
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("failed msg-->" + msg);
    }
}
