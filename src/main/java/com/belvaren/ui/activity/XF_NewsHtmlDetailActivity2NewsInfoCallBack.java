/*
 * Parses the data of a 200 reply into a NewsDetailBean kept in activity.ndb and shows its title in
 * text_title.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.NewsDetailBean;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the news detail request. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2NewsInfoCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2NewsInfoCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            // ndb is overwritten before the null check, so a 200 reply whose data fails to parse
            // sets it to null while the title stays.
            activity.ndb = FjsonUtil.parseObject(json.getString("data"), NewsDetailBean.class);
            if (activity.ndb != null) {
                activity.text_title.setText(activity.ndb.getTitle());
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failed request only logs; ndb and the title keep their values.
        LogUtil.e("getNewsDetails failed " + msg);
    }
}
