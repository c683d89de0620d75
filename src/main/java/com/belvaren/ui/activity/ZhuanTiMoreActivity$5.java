package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

// Class and field names are resolved by the native library.
class ZhuanTiMoreActivity$5 extends RequestCallBack<String>{
	/**
	 * This is the activity that this request callback reports back to. It is final and set only in
	 * the constructor.
	 */
	final ZhuanTiMoreActivity this$0;
	ZhuanTiMoreActivity$5(ZhuanTiMoreActivity activity){
		this.this$0=activity;
	}

    @Override
    public native void onSuccess(String result);

    static {
        CLoadernllvm.load();
    }

    @Override
    public native void onFailure(String msg);
}
