package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.NewsDetailBean;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the news detail request. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$10 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$10(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            this$0.ndb = FjsonUtil.parseObject(json.getString("data"), NewsDetailBean.class);
            if (this$0.ndb != null) {
                this$0.text_title.setText(this$0.ndb.getTitle());
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getNewsDetails failed " + msg);
    }
}
