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
 * Callback for string responses: the writer's data opens the writer's page from the activity
 * captured here.
 */
class MBaseActivityForH5HasSwiperWriterInfoCallBack extends RequestCallBack<String> {
    final MBaseActivityForH5HasSwiper activity;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiperWriterInfoCallBack(MBaseActivityForH5HasSwiper swiper) {
        super();
        activity = swiper;
    }

    @Override
    public void onSuccess(String arg0) {
        JSONObject jsonObject = FjsonUtil.parseObject(arg0);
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
    public void onFailure(String arg0) {
        LogUtil.e("DYHBean get error");
    }
}
