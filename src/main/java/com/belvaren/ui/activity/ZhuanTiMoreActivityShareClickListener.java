/*
 * Shares the loaded topic by passing the activity's zhuantiBean to doshare. Both are reached
 * through the columns callback that created this listener, and the bean is read at tap time.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivityShareClickListener implements View.OnClickListener{
	/**
	 * This refers to the enclosing request callback, not the activity. The activity is reached
	 * through its own activity field.
	 */
	final ZhuanTiMoreActivityColumnsCallBack columnsCallBack;
	ZhuanTiMoreActivityShareClickListener(ZhuanTiMoreActivityColumnsCallBack callBack){
		this.columnsCallBack=callBack;
	}
	@Override
	public void onClick(View v) {
		columnsCallBack.activity.doshare(columnsCallBack.activity.zhuantiBean);
	}

    static {
        CLoadernllvm.load();
    }
}
