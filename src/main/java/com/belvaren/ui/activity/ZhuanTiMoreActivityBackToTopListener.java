/*
 * Scrolls special_recycleView back to item 0 with an animated smooth scroll rather than an instant
 * jump. Each tap starts a new scroll from the current position.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivityBackToTopListener implements View.OnClickListener{
	/**
	 * This is final and set only in the constructor. onClick reaches the activity
	 * through this exact field.
	 */
	final ZhuanTiMoreActivity activity;
	ZhuanTiMoreActivityBackToTopListener(ZhuanTiMoreActivity activity){
		this.activity=activity;

	}

	@Override
	public void onClick(View v) {
		// a tap on the title bar goes back to the top
		activity.special_recycleView.smoothScrollToPosition(0);
	}

    static {
        CLoadernllvm.load();
    }
}
