package com.belvaren.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.nagain.nllvm.CLoadernllvm;

import com.quabevik.main.QuabevikFullAd;
import com.quabevik.main.FullAdListener;

/**
 * Receives FullAdListener callbacks for mFullAd's lifecycle: ready, shown, failed, dismissed and
 * clicked.
 */
public class FullAdActivity extends Activity implements FullAdListener{
    private String cID = "694";
    public String PublishID = "49";
    private QuabevikFullAd mFullAd;

    static {
        CLoadernllvm.load();
    }

    private native void go();


    @Override
    protected native void onCreate(Bundle savedInstanceState);


    @Override
    public native void onReadyFullAd(int cnt);


    @Override
    public native void onShowFullAd();


    @Override
    public native void onFailedFullAd(int code);

    @Override
    public native void onDismissFullAd();

    @Override
    public native boolean onClickFullAd(String link);





    /**
     * Returning true consumes the key, so Back then never reaches the default finish behaviour.
     */
    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public native boolean onH5ClickFullAd(String h5Link);

    @Override
    public native void onAdsImpressed();

    @Override
    protected native void onDestroy();
}
