package com.belvaren.ui.activity;

import android.content.Intent;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class MBaseActivity$4 extends RequestCallBack<String> {
    final MBaseActivity this$0;

    static {
        CLoadernllvm.load();
    }

    MBaseActivity$4(MBaseActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    public void onSuccess(String result) {
        JSONObject jsonObject = FjsonUtil.parseObject(result);
        if (jsonObject == null) {
            TUtils.toast("服务器错误");
            return;
        }
        DingYueHaoBean bean = FjsonUtil.parseObject(jsonObject.getString("data"), DingYueHaoBean.class);
        if (bean == null) {
            TUtils.toast("服务器错误");
            return;
        }
        Intent intent = new Intent(this$0, DingYueHaoDetailActivity.class);
        intent.putExtra("bean", bean);
        this$0.startActivity(intent);
    }

    public void onFailure(String msg) {
        LogUtil.e("DYHBean get error");
    }
}
