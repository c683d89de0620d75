package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyMessageActivity extends BaseActivity {

    /**
     * Uses the same myfocus_frame layout id as MyFocusActivity and MyTieziActivity.
     */
    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    @ViewInject(R.id.wdgz_title)
    private TextView top_title;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    /**
     * Only the back image is bound here. The default branch matters only if more ids are added to
     * the annotation.
     */
    @Event({R.id.backimg_myfocus})
    private void doback(View v) {
        switch (v.getId()) {
            case R.id.backimg_myfocus:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();
}
