/*
 * Sets HtmlActivity's praise icon from the server's praise state. On a 200 reply with a data
 * object, xf_newshtmldetail_iv_zan is selected when data.status is "1" and unselected for any
 * other or missing status. Other replies leave the icon alone, and failures are only logged.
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
class HtmlActivityPraiseStateCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityPraiseStateCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        // data is checked first, so a reply without it leaves the icon as it was instead of
        // clearing it.
        if (json != null && 200 == json.getIntValue("code") && json.getJSONObject("data") != null) {
            activity.xf_newshtmldetail_iv_zan.setSelected("1".equals(json.getJSONObject("data").getString("status")));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("failed msg-->" + msg);
    }
}
