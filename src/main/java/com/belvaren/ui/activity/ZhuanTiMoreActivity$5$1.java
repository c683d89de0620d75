package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivity$5$1 implements View.OnClickListener{
	/**
	 * This refers to the enclosing request callback, not the activity. The activity is reached
	 * through its own this$0.
	 */
	final ZhuanTiMoreActivity$5 this$1;
	ZhuanTiMoreActivity$5$1(ZhuanTiMoreActivity$5 callBack){
		this.this$1=callBack;
	}
	@Override
	public void onClick(View v) {
		this$1.this$0.doshare(this$1.this$0.zhuantiBean);
	}

    static {
        CLoadernllvm.load();
    }
}
