package com.belvaren.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

// Class and field names are resolved by the native library.
class ZhuanTiMoreActivity$2 extends RecyclerView.OnScrollListener {
    /**
     * Both fields are final and set only in the constructor. The native scroll callbacks read them
     * by these exact names.
     */
    final ZhuanTiMoreActivity this$0;
    /**
     * This is the header view passed to setOnScrollListener, kept for use on every scroll event.
     */
    final View val$header;
	ZhuanTiMoreActivity$2(ZhuanTiMoreActivity activity,View header){
		this.this$0=activity;
		this.val$header=header;
	}

    @Override
    public native void onScrolled(RecyclerView recyclerView, int dx, int dy);

    static {
        CLoadernllvm.load();
    }

    @Override
    public native void onScrollStateChanged(RecyclerView recyclerView, int newState);


}
