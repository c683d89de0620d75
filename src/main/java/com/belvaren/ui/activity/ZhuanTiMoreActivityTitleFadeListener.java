/*
 * Fades the topic screen's title bar from clear to opaque white as the list header scrolls up.
 * Each scroll event turns the header's offset into an alpha value between 0 and 255.
 */
package com.belvaren.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import cn.nagain.nllvm.CLoadernllvm;

class ZhuanTiMoreActivityTitleFadeListener extends RecyclerView.OnScrollListener {
    /**
     * Both fields are final and set only in the constructor. The scroll callbacks read them
     * by these exact names.
     */
    final ZhuanTiMoreActivity activity;
    /**
     * This is the header view passed to setOnScrollListener, kept for use on every scroll event.
     */
    final View header;
	ZhuanTiMoreActivityTitleFadeListener(ZhuanTiMoreActivity activity,View header){
		this.activity=activity;
		this.header=header;
	}

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The title bar turns from clear to white as the header scrolls away.
        int range = Math.max(1, header.getHeight() - activity.special_header_rl.getHeight());
        // A header that has been detached from the list has scrolled away, so it counts as the
        // full range and gives an opaque bar. For example, with a 600 px header, a 150 px bar and
        // a header top of -225, the range is 450, the ratio is 0.5 and alpha is 127.
        int scrolled = header.getParent() == null ? range : -header.getTop();
        int alpha = (int) (255 * Math.min(1f, Math.max(0f, scrolled / (float) range)));
        activity.special_header_rl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll-state changes only run the default handling; the fade depends on onScrolled
        // alone.
        super.onScrollStateChanged(recyclerView, newState);
    }


}
