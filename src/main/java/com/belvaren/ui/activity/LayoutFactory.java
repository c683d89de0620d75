package com.belvaren.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Hooks view creation while layouts are inflated. Under this interface, returning null leaves
 * creation to the default inflater.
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
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
