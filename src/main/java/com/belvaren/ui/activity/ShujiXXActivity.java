package com.belvaren.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.ui.interfaces.I_ChangeFm;

public class ShujiXXActivity extends BaseActivityForMain implements I_ChangeFm {

    private LinearLayout sjxxa_bak;
    private ImmersionBar mImmersionBar;

    static {
        // Runs when the class is initialised, before onCreate or changeFm can run on any instance.
        CLoadernllvm.load();
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void changeFm(int newFm);
}
