package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener holding the ShujiXXActivity it was created for.
 */
class ShujiXXActivity$1 implements View.OnClickListener {
    final ShujiXXActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ShujiXXActivity$1(ShujiXXActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.finish();
    }
}
