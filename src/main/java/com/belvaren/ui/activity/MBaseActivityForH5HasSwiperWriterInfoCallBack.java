/*
 * Handles the writer-info reply for MBaseActivityForH5HasSwiper: the body goes to
 * BaseActivityNetCallBack.openWriterPage together with that activity.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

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
        BaseActivityNetCallBack.openWriterPage(activity, arg0);
    }

    @Override
    public void onFailure(String arg0) {
        // A failure is only logged, so no page opens and no message is shown.
        LogUtil.e("DYHBean get error");
    }
}
