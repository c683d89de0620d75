package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

class ReadActivity$2 implements Runnable {
    /**
     * Outer activity this task acts on. Its run body is native.
     */
    final ReadActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ReadActivity$2(ReadActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();
}
