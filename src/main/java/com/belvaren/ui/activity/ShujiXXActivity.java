/*
 * Letter-list screen: it turns on dark status-bar text, wires the back area to a listener, and
 * shows ShuJiXinXiangFragment for page 0, each changeFm call putting a fresh fragment for the
 * given index in the content frame.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.ui.fragments.ShuJiXinXiangFragment;
import com.belvaren.ui.interfaces.I_ChangeFm;
import com.tellerel.R;

public class ShujiXXActivity extends BaseActivityForMain implements I_ChangeFm {

    private LinearLayout sjxxa_bak;
    private ImmersionBar mImmersionBar;

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shujixx);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        sjxxa_bak = (LinearLayout) findViewById(R.id.sjxxa_bak);
        sjxxa_bak.setOnClickListener(new ShujiXXActivityBackListener(this));
        changeFm(0);
    }

    /**
     * Shows the letter list; 0 is its first page, which loads at once.
     */
    @Override
    public void changeFm(int newFm) {
        // replace discards the previous fragment each time; commit is asynchronous, so the new one
        // attaches later.
        fm.beginTransaction().replace(R.id.sjxx_content, ShuJiXinXiangFragment.newInstance(newFm)).commit();
    }

    @Override
    protected void onDestroy() {
        // Releases the immersion bar before the activity is torn down.
        mImmersionBar.destroy();
        super.onDestroy();
    }
}
