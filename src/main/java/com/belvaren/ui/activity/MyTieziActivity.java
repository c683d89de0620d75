/*
 * Hosts Forum2TieziFragment under the title "我的帖子" and keeps a reference to it, so the back image
 * can first ask the fragment to go back through webBack. The activity only finishes when webBack
 * returns false, or when no fragment has been created yet.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.forum2.Forum2TieziFragment;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyTieziActivity extends BaseActivity {

    /**
     * This is null until onCreate creates the fragment; doback checks for null for that reason.
     */
    private Forum2TieziFragment fragment;

    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    @ViewInject(R.id.wdgz_title)
    private TextView top_title;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Event({R.id.backimg_myfocus})
    private void doback(View v) {
        switch (v.getId()) {
            case R.id.backimg_myfocus:
                // Let the fragment's web view go back first, if it can.
                if (fragment != null) {
                    // Returning true keeps the activity open; returning false finishes it.
                    if (!fragment.webBack()) {
                        finish();
                    }
                } else {
                    finish();
                }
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
        top_title.setText("我的帖子");
        // The reference is stored before the commit, so doback always reaches the same instance
        // that is shown.
        fragment = new Forum2TieziFragment();
        fm.beginTransaction().replace(R.id.myfocus_frame, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
