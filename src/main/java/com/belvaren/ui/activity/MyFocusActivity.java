package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.DingYueHaoFragment;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFocusActivity extends MBaseActivity {

    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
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
     * The accounts the user subscribes to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        x.view().inject(this);
        DingYueHaoFragment fragment = new DingYueHaoFragment("我的订阅", "0");
        fragment.setTitle("我的订阅");
        fm.beginTransaction().replace(R.id.myfocus_frame, fragment).commit();
    }
}
