/*
 * Fills MyNewsDetilsActivity's rv_news_id list from a news-list answer. On code 200 it parses the
 * data into NewsBean items, stores them on the activity and sets a new adapter.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import com.belvaren.httputils.RequestCallBack;

/**
 * String request callback for the news detail list. Both results are handled here in Java for activity.
 */
class MyNewsDetilsActivityRelatedNewsCallBack extends RequestCallBack<String> {
    final MyNewsDetilsActivity activity;

    // Kept from the packed build; nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyNewsDetilsActivityRelatedNewsCallBack(MyNewsDetilsActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            // A new adapter is built for each answer rather than the old one being updated, so
            // activity.list and activity.adapter always refer to the latest result.
            activity.list = FjsonUtil.parseArray(json.getString("data"), NewsBean.class);
            activity.adapter = new NewsItemListViewAdapter(activity, activity.list);
            activity.rv_news_id.setAdapter(activity.adapter);
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
