/*
 * IDS and SIZES are index-aligned: the view at IDS[i] stands for SIZES[i]. Both the click lookup
 * and the highlight loop rely on that. The constructor wires the four clicks and highlights the
 * saved size before the pop-up is first shown. Each tap then saves the size, repaints the
 * highlight and notifies the handler, in that order.
 */
package com.belvaren.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvaren.utils.SPUtil;
import com.tellerel.R;

/**
 * Pop-up with the four article text sizes (16, 19, 22 and 25 sp) over the layout nd_fontsize_pop.
 * A tap saves the size in SPUtil, highlights it and sends the handler a message whose what is the
 * size.
 */
public class FontsizePop extends PopupWindow implements View.OnClickListener {

    /**
     * These two arrays must keep the same length and order, or taps would save and report the
     * wrong size.
     */
    private static final int[] SIZES = {16, 19, 22, 25};
    private static final int[] IDS = {R.id.fontsize_little, R.id.fontsize_normal, R.id.fontsize_big, R.id.fontsize_large};

    private final View contentView;
    private final Handler handler;

    public FontsizePop(View contentView, Handler handler) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.contentView = contentView;
        this.handler = handler;
        setOutsideTouchable(true);
        // A non-null, transparent background works with setOutsideTouchable so that a touch
        // outside dismisses the window.
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : IDS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        // If the saved size is not one of the four, no entry is highlighted.
        showSelected(SPUtil.getInstance().getTextSize());
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            // Views with any other id are ignored, and nothing is saved or sent for them.
            if (IDS[i] == v.getId()) {
                SPUtil.getInstance().setTextSize(SIZES[i]);
                showSelected(SIZES[i]);
                // The message's what is the size itself. For example, tapping fontsize_big sends
                // what 22, so the receiver must treat what as a size in sp.
                handler.sendEmptyMessage(SIZES[i]);
                return;
            }
        }
    }

    private void showSelected(int size) {
        for (int i = 0; i < IDS.length; i++) {
            TextView tv = (TextView) contentView.findViewById(IDS[i]);
            boolean selected = SIZES[i] == size;
            tv.setBackgroundResource(selected ? R.drawable.font_set_shape2 : R.drawable.font_set_shape);
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), selected ? R.color.white : R.color.set_blue_color));
        }
    }
}
