/*
 * A click closes the ShujiXXActivity and returns to the previous screen on the back stack.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener holding the ShujiXXActivity it was created for.
 */
class ShujiXXActivityBackListener implements View.OnClickListener {
    final ShujiXXActivity activity;

    static {
        CLoadernllvm.load();
    }

    ShujiXXActivityBackListener(ShujiXXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
