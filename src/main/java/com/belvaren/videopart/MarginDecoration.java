/*
 * Adds 2 dp horizontal spacing to RecyclerView items, alternating by layout position.
 */
package com.belvaren.videopart;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.utils.MyCommonUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin= MyCommonUtil.dip2px(context,2f) ;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildLayoutPosition(view);
        // Even positions get left and right margins, odd ones only right; in two columns every gap
        // equals one margin.
        if(childAdapterPosition%2==0){
            outRect.set(margin,0,margin,0);
        }else{
            outRect.set(0,0,margin,0);
        }
    }
}
