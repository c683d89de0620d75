/*
 * Handles the pushed-news reply for HtmlActivity. On code 200 the data field is parsed as a
 * NewsBean, and its title, tid, rtype, outline and newsurl are copied into activity.nb; setData
 * then redraws the page. Other codes and network failures show a toast.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.modle.NewsBean;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivityPushedNewsCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityPushedNewsCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            NewsBean bean = FjsonUtil.parseObject(json.getString("data"), NewsBean.class);
            // Fields are copied into the existing nb instead of replacing it, so any other fields
            // nb already holds, and every reference to it, are kept.
            activity.nb.setTitle(bean.getTitle());
            activity.nb.setTid(bean.getTid());
            activity.nb.setRtype(bean.getRtype());
            activity.nb.setOutline(bean.getOutline());
            activity.nb.setNewsurl(bean.getNewsurl());
            activity.setData();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
