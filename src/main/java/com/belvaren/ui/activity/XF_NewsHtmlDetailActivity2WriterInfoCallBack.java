package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import android.content.Intent;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.utils.TUtils;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the writer request: opens the writer page. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2WriterInfoCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2WriterInfoCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null) {
            DingYueHaoBean bean = FjsonUtil.parseObject(json.getString("data"), DingYueHaoBean.class);
            if (bean == null) {
                TUtils.toast("服务器错误");
                return;
            }
            Intent intent = new Intent(activity, DingYueHaoDetailActivity.class);
            intent.putExtra("bean", bean);
            activity.startActivity(intent);
        } else {
            TUtils.toast("服务器错误");
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getDyhBean failed " + msg);
    }
}
