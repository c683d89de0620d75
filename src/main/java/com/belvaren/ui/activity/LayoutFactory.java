package com.belvaren.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.LayoutInflaterFactory;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Hooks view creation while layouts are inflated: AppCompat creates its widgets, text views get the
 * activity's typeface. Returning null leaves creation to the default inflater.
 */
class LayoutFactory implements LayoutInflaterFactory {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    LayoutFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        if (view instanceof TextView && activity.typeface != null) {
            ((TextView) view).setTypeface(activity.typeface);
        }
        return view;
    }
}
