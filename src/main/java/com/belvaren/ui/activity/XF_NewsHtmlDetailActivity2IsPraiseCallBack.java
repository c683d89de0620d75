/*
 * Sets the selected state of the xf_newshtmldetail_iv_zan icon from data.status of a praise check
 * reply.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the praise check: status "1" shows the praise as given. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2IsPraiseCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2IsPraiseCallBack(XF_NewsHtmlDetailActivity2 activity) {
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
            activity.xf_newshtmldetail_iv_zan.setSelected("1".equals(json.getJSONObject("data").getString("status")));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("isPraise failed " + msg);
    }
}
