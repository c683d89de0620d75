package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyFocusActivity extends MBaseActivity {

    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    /**
     * Bound to the back image through the xUtils event annotation. It closes the screen.
     */
    @Event({R.id.backimg_focus})
    private void doback(View v) {
        finish();
    }

    /**
     * Implemented in the library loaded by the static block above.
     */
    @Override
    protected native void onCreate(Bundle savedInstanceState);
}
