package com.belvaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.animation.Interpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.utils.SPUtil;

/**
 * Counterpart of BaseActivity built on AppCompatActivity. Its JpushBR is a separate class from
 * BaseActivity.JpushBR, so they are not interchangeable.
 */
public class BaseActivityForMain extends AppCompatActivity {
    protected HttpUtils httpUtils;

    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    /**
     * Public here, so subclasses cannot override onCreate with narrower access.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);



    @Override
    protected native void onResume();

    @Override
    protected native void onPause();

    public native void unregistBR();


    public native void setBRPriority(int BRPriority);

    protected FragmentManager fm;



    private native void showMessageDialog(final Bundle bundle);


    private boolean dialogshow = false;
    private Interpolator interp = new Interpolator() {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native float getInterpolation(float input);
    };


    /**
     * A non-static inner receiver; while registered it keeps this activity reachable.
     */
    public class JpushBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onReceive(Context context, Intent intent);
    }

    private native void getDyhBean(String id);



}
