package com.belvaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.animation.Interpolator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.utils.SPUtil;

/**
 * Base for FragmentActivity screens. httpUtils, spu and fm have no initializer, so they stay null
 * until something assigns them.
 */
public class BaseActivity extends FragmentActivity {

    protected HttpUtils httpUtils;

    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    /**
     * This widens onCreate to public, so subclasses must keep it public; Java forbids narrowing an
     * overridden method's access.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void setRequestedOrientation(int requestedOrientation);


    @Override
    protected native void onResume();

    @Override
    protected native void onPause();

    public native void unregistBR();


    public native void setBRPriority(int BRPriority);

    protected FragmentManager fm;



    private native void showMessageDialog(final Bundle bundle);


    private boolean dialogshow = false;
    /**
     * Each class, this anonymous one included, has its own static initializer, which runs only on
     * that class's first use.
     */
    private Interpolator interp = new Interpolator() {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native float getInterpolation(float input);
    };


    /**
     * A non-static inner class, so each receiver keeps its activity reachable while registered.
     */
    public class JpushBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onReceive(Context context, Intent intent);
    }

    private native void getDyhBean(String id);

    private native boolean isTranslucentOrFloating();

    private native boolean fixOrientation();


}
