package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Callback for string responses; both success and failure are handled natively against the
 * activity captured here.
 */
class MBaseActivityForH5HasSwiper$4 extends RequestCallBack<String> {
    final MBaseActivityForH5HasSwiper this$0;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiper$4(MBaseActivityForH5HasSwiper swiper) {
        super();
        this$0 = swiper;
    }

    @Override
    public native void onSuccess(String arg0);

    @Override
    public native void onFailure(String arg0);
}
