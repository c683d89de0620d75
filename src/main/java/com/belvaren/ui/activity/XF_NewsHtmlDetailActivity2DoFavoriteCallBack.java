/*
 * Applies the favourite state the server reports after a toggle: data.status "1" selects the
 * collection icon with a saved toast, anything else deselects it with a removed toast.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.utils.TUtils;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of a favourite toggle. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2DoFavoriteCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2DoFavoriteCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code") && json.getJSONObject("data") != null) {
            boolean collected = "1".equals(json.getJSONObject("data").getString("status"));
            activity.xf_newshtmldetail_iv_collection.setSelected(collected);
            TUtils.toast(collected ? "收藏成功" : "已取消收藏");
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        // Only a failed request shows the cannot-connect toast.
        TUtils.toast("无法连接到服务器");
    }
}
