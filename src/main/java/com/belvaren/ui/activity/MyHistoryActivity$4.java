package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * A second String request callback for the history screen. Both outcomes are bound to this$0.
 */
class MyHistoryActivity$4 extends RequestCallBack<String> {
    final MyHistoryActivity this$0;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$4(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject obj = FjsonUtil.parseObject(result);
        if (obj != null && obj.getIntValue("code") == 200) {
            this$0.adapter.clearAll();
            this$0.adapter.notifyDataSetChanged();
            TUtils.toast("已清空");
        } else {
            TUtils.toast(obj == null ? "服务器错误" : obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
