package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivity$3 implements View.OnClickListener{
	/**
	 * This is final and set only in the constructor. onClick reaches the activity
	 * through this exact field.
	 */
	final ZhuanTiMoreActivity this$0;
	ZhuanTiMoreActivity$3(ZhuanTiMoreActivity activity){
		this.this$0=activity;
	}

	@Override
	public void onClick(View v) {
		// the error view: tap to try again
		this$0.checkNet();
	}

    static {
        CLoadernllvm.load();
    }
}
