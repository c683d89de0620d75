package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a page in bm_detail_wv with a numeric progress bar. The WebView clients are separate
 * classes that hold this activity.
 */
public class BianminDetailActivity extends MBaseActivity {


    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.bianmindetail_pb)
    private NumberProgressBar bianmindetail_pb;

    /**
     * Filled by xUtils view injection from these ids, not by Java assignment; keep them in step
     * with the layout.
     */
    @ViewInject(R.id.bm_detail_wv)
    private WebView bm_detail_wv;
    private String url;
    private String title;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);


    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }



}
