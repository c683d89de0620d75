package com.belvaren.ui.activity;

import android.content.Intent;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;

/**
 * String-typed callback: onSuccess gets the raw response text and onFailure gets only a message.
 */
class BaseActivityForMainNetCallBack extends RequestCallBack<String> {
    final BaseActivityForMain activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainNetCallBack(BaseActivityForMain activity){
        this.activity = activity;
    }



    @Override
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

    @Override
    public void onFailure(String msg) {
        LogUtil.e("DYHBean get error");
    }
}
