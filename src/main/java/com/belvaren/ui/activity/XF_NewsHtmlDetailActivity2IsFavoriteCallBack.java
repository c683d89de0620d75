/*
 * Sets the selected state of the collection icon from data.status of a favourite check reply.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the favourite check: status "1" shows the item as kept. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2IsFavoriteCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2IsFavoriteCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        // Unparsable, non-200 or data-less replies leave the icon as it was; a failed request is
        // only logged.
        if (json != null && 200 == json.getIntValue("code") && json.getJSONObject("data") != null) {
            // Any other status, including a missing one, deselects the icon, since
            // "1".equals(null) is false.
            activity.xf_newshtmldetail_iv_collection.setSelected("1".equals(json.getJSONObject("data").getString("status")));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("isCollection failed " + msg);
    }
}
