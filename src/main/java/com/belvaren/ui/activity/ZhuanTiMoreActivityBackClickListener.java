/*
 * Closes the topic screen by calling finish on the ZhuanTiMoreActivity given at construction.
 * Nothing is saved before it closes.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivityBackClickListener implements View.OnClickListener{
	/**
	 * This is final and set only in the constructor. onClick reaches the activity
	 * through this exact field.
	 */
	final ZhuanTiMoreActivity activity;
	ZhuanTiMoreActivityBackClickListener(ZhuanTiMoreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

    static {
        CLoadernllvm.load();
    }
}
