package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivity$6 implements View.OnClickListener{
	/**
	 * This is final and set only in the constructor. onClick reaches the activity
	 * through this exact field.
	 */
	final ZhuanTiMoreActivity this$0;
	ZhuanTiMoreActivity$6(ZhuanTiMoreActivity activity){
		this.this$0=activity;

	}

	@Override
	public void onClick(View v) {
		// a tap on the title bar goes back to the top
		this$0.special_recycleView.smoothScrollToPosition(0);
	}

    static {
        CLoadernllvm.load();
    }
}
