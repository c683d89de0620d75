package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.utils.TUtils;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of a praise: on success the praise state and counts are read again. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$12 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$12(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            this$0.isPraise();
            this$0.getCommentsCounts();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast("无法连接到服务器");
    }
}
