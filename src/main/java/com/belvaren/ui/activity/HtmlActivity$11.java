package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$11 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$11(HtmlActivity this$0) {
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
            TUtils.toast("评论成功");
            this$0.et_pinglun_id.setText("");
            InputMethodManager imm = (InputMethodManager) this$0.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this$0.et_pinglun_id.getWindowToken(), 0);
            this$0.getCommentsCounts();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
