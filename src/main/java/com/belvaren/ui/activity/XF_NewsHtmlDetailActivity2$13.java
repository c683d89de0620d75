package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the praise check: status "1" shows the praise as given. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$13 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$13(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code") && json.getJSONObject("data") != null) {
            this$0.xf_newshtmldetail_iv_zan.setSelected("1".equals(json.getJSONObject("data").getString("status")));
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("isPraise failed " + msg);
    }
}
