package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import com.belvaren.httputils.RequestCallBack;

/**
 * String request callback for the news detail list. Both results are handled natively for this$0.
 */
class MyNewsDetilsActivity$1 extends RequestCallBack<String> {
    final MyNewsDetilsActivity this$0;

    // Kept from the packed build; nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyNewsDetilsActivity$1(MyNewsDetilsActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            this$0.list = FjsonUtil.parseArray(json.getString("data"), NewsBean.class);
            this$0.adapter = new NewsItemListViewAdapter(this$0, this$0.list);
            this$0.rv_news_id.setAdapter(this$0.adapter);
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
