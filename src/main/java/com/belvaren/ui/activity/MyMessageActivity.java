/*
 * Hosts MyMessageFragment in the myfocus_frame container under the title "我的消息", and the back
 * image finishes the activity. The title view and the back handler are bound by x.view().inject in
 * onCreate.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.MyMessageFragment;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyMessageActivity extends BaseActivity {

    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    @ViewInject(R.id.wdgz_title)
    private TextView top_title;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    /**
     * Only backimg_myfocus is bound, so the default branch never does anything.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        x.view().inject(this);
        // top_title is only set by the inject call on the line above, so this setText has to come
        // after it.
        top_title.setText("我的消息");
        // Each onCreate commits a new MyMessageFragment in place of whatever the container already
        // holds.
        fm.beginTransaction().replace(R.id.myfocus_frame, new MyMessageFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
