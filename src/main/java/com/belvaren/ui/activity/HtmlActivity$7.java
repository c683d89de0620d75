package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.modle.NewsBean;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$7 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$7(HtmlActivity this$0) {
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
            NewsBean bean = FjsonUtil.parseObject(json.getString("data"), NewsBean.class);
            this$0.nb.setTitle(bean.getTitle());
            this$0.nb.setTid(bean.getTid());
            this$0.nb.setRtype(bean.getRtype());
            this$0.nb.setOutline(bean.getOutline());
            this$0.nb.setNewsurl(bean.getNewsurl());
            this$0.setData();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
