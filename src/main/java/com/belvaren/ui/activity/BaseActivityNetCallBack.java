package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;

/**
 * Typed on String, so a success delivers the raw response text and a failure only a message.
 */
class BaseActivityNetCallBack extends RequestCallBack<String> {
    final BaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityNetCallBack(BaseActivity activity){
        this.activity = activity;
    }



    @Override
    public void onSuccess(String result) {
        openWriterPage(activity, result);
    }

    /**
     * Opens the writer's page with the writerInfo reply's data; a reply that does not parse or has
     * no writer shows the server error. Every base activity's writer request answers through here.
     */
    static void openWriterPage(Activity activity, String result) {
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
