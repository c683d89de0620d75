package com.belvaren.ui.activity;

import android.os.Bundle;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.interfaces.I_ChangeFm;

/**
 * 数字报主页面
 */
public class ShuZiBaoActivity extends BaseActivityForMain implements I_ChangeFm {

    static {
        // Runs at class initialisation, so it completes before onCreate or any other method here.
        CLoadernllvm.load();
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onBackPressed();

    @Override
    public native void changeFm(int newFm);

}
