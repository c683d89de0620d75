package com.belvaren.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

import java.io.Serializable;

/**
 * Declares Serializable but adds no fields.
 */
public class MyQuestionActivity extends BaseActivity implements Serializable{

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    /**
     * What the page listed is not known; it shows its title bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        ((TextView) findViewById(R.id.wdgz_title)).setText("我的提问");
        findViewById(R.id.backimg_myfocus).setOnClickListener(v -> finish());
    }
}
