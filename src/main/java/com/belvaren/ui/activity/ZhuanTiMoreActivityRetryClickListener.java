/*
 * A tap calls checkNet on the ZhuanTiMoreActivity given at construction. This listener neither
 * hides the error layout nor resets any state before that call.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivityRetryClickListener implements View.OnClickListener{
	/**
	 * This is final and set only in the constructor. onClick reaches the activity
	 * through this exact field.
	 */
	final ZhuanTiMoreActivity activity;
	ZhuanTiMoreActivityRetryClickListener(ZhuanTiMoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// the error view: tap to try again
		activity.checkNet();
	}

    static {
        CLoadernllvm.load();
    }
}
