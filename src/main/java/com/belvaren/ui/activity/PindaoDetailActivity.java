package com.belvaren.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PindaoDetailActivity extends BaseActivity {

    /**
     * One MediaPlayer per activity instance, created at construction, before onCreate runs.
     */
    private MediaPlayer player = new MediaPlayer();
    @ViewInject(R.id.pindao_title)
    private TextView top_title;
    @ViewInject(R.id.pindao_frame)
    private FrameLayout pindao_frame;

    private NewsBean newsBean;

    // 加载实现本地方法的库
    static {
        CLoadernllvm.load();
    }

    /**
     * onCreate, onPause and onDestroy are native, so the static load above must run first.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);



    /**
     * Back button closes the page.
     */
    @Event(R.id.bak)
    private void doback(View v) {
        finish();
    }

    @Override
    protected native void onDestroy();

    @Override
    protected native void onPause();
}
