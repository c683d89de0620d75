package com.belvaren.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivity$2 extends RecyclerView.OnScrollListener {
    /**
     * Both fields are final and set only in the constructor. The scroll callbacks read them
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
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The title bar turns from clear to white as the header scrolls away.
        int range = Math.max(1, val$header.getHeight() - this$0.special_header_rl.getHeight());
        int scrolled = val$header.getParent() == null ? range : -val$header.getTop();
        int alpha = (int) (255 * Math.min(1f, Math.max(0f, scrolled / (float) range)));
        this$0.special_header_rl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }


}
