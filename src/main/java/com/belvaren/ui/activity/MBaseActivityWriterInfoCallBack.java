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
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class MBaseActivityWriterInfoCallBack extends RequestCallBack<String> {
    final MBaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityWriterInfoCallBack(MBaseActivity activity) {
        super();
        this.activity = activity;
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
        Intent intent = new Intent(activity, DingYueHaoDetailActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    public void onFailure(String msg) {
        LogUtil.e("DYHBean get error");
    }
}
