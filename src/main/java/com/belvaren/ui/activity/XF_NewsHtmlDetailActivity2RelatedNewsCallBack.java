/*
 * Fills the related-news list from the reply's data array. On code 200 with at least one item, the
 * activity's list is replaced, the adapter is given the items, and the tv_xgtj heading is shown.
 * Every other outcome leaves the screen as it was.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import android.view.View;
import com.belvaren.modle.NewsBean;
import java.util.List;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the related news request (相关推荐). activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2RelatedNewsCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2RelatedNewsCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<NewsBean> data = FjsonUtil.parseArray(json.getString("data"), NewsBean.class);
            // A missing, unparseable or empty data array changes nothing: list, adapter and
            // tv_xgtj keep their current state.
            if (data != null && data.size() > 0) {
                activity.list = data;
                activity.adapter.appendData(data, true);
                activity.tv_xgtj.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("relatedNews failed " + msg);
    }
}
