/*
 * Splash screen that shows a full-screen ad and then moves on to MainActivity. The ad is built in
 * onCreate with the publisher and slot ids, and when it is ready it is shown in the content view.
 * Failure and dismissal both call go, while a tap opens the link in WebViewActivity on top of
 * MainActivity. Back is swallowed, and the ad is released in onDestroy.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.nagain.nllvm.CLoadernllvm;

import com.quabevik.main.QuabevikFullAd;
import com.quabevik.main.FullAdListener;
import com.quabevik.main.QuabevikManager;

public class FullAdActivity extends Activity implements FullAdListener{
    private String cID = "694";
    public String PublishID = "49";
    private QuabevikFullAd mFullAd;

    static {
        CLoadernllvm.load();
    }

    /**
     * On to the main screen, once: a late tick or dismissal after leaving does nothing.
     */
    private void go() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The publisher id is set before the ad object is created.
        QuabevikManager.setPublishID(PublishID);
        mFullAd = new QuabevikFullAd(this, cID);
        mFullAd.setFullAdListener(this);
    }


    @Override
    public void onReadyFullAd(int cnt) {
        // A false show has already queued its failure, which goes on.
        mFullAd.show((ViewGroup) findViewById(android.R.id.content));
    }


    @Override
    public void onShowFullAd() {
    }


    @Override
    public void onFailedFullAd(int code) {
        go();
    }

    @Override
    public void onDismissFullAd() {
        go();
    }

    @Override
    public boolean onClickFullAd(String link) {
        // An empty link, or a screen that is already finishing, returns false and starts nothing.
        if (TextUtils.isEmpty(link) || isFinishing()) {
            return false;
        }
        Intent page = new Intent(this, WebViewActivity.class);
        page.putExtra("url", link);
        // Both start together, so back from the web page lands on MainActivity and not on this
        // splash.
        startActivities(new Intent[]{new Intent(this, MainActivity.class), page});
        finish();
        return true;
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the user cannot leave before the ad ends or fails.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onH5ClickFullAd(String h5Link) {
        // H5 links take the same path as ordinary links.
        return onClickFullAd(h5Link);
    }

    @Override
    public void onAdsImpressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFullAd != null) {
            mFullAd.release();
        }
    }
}
