/*
 * Sets up, in onCreate, the fields its subclasses share: the activity itself, the preferences
 * helper, a new HttpUtils per screen, and the support fragment manager. It also applies the stored
 * night setting to the window brightness. Subclasses must call super.onCreate first, because these
 * fields are null until then.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.utils.SPUtil;

/**
 * Plain base for simple screens: the shared helpers, set in onCreate, and the stored day/night
 * brightness.
 */
public class SBaseActivity extends FragmentActivity {

    protected Activity activity;
    protected SPUtil spu;
    protected HttpUtils httpUtils;
    protected FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        fm = getSupportFragmentManager();
        spu.changeAppBrightness(this, spu.getIsNight());
    }
}
