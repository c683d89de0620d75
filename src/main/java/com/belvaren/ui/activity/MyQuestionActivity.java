package com.belvaren.ui.activity;

import android.os.Bundle;

import cn.nagain.nllvm.CLoadernllvm;

import java.io.Serializable;

/**
 * Declares Serializable but adds no fields. All setup is in the native onCreate.
 */
public class MyQuestionActivity extends BaseActivity implements Serializable{

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);
}
