/*
 * Callback for the addBrowse request. Both the raw reply and a failure message are written only to
 * the info log, so the screen never reacts to whether the visit was recorded.
 */
package com.belvaren.ui.activity;

import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

class ZhuanTiMoreActivityBrowseCallBack extends RequestCallBack<String> {
	/**
	 * This is the activity that this request callback reports back to. It is final and set only in
	 * the constructor.
	 */
	final ZhuanTiMoreActivity activity;
	ZhuanTiMoreActivityBrowseCallBack(ZhuanTiMoreActivity activity){
		this.activity=activity;
	}

    @Override
    public void onSuccess(String result) {
        LogUtil.i("addBrowse-->" + result);
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("addBrowse failed-->" + msg);
    }
}
