package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base activity whose lifecycle, dialog, orientation and receiver handling are native, so
 * that behavior is defined in the loaded library rather than here.
 */
public abstract class MBaseActivityForH5HasSwiper extends
        FragmentActivity {
    protected FragmentManager fm;
    protected Fragment currentFm;
    protected Activity activity;
    protected DBHelper dbHelper;
    protected HttpUtils httpUtils;
    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected long startMills;
    protected SPUtil spu;
    private CustomProgressDialog dialog;
    private boolean dialogshow = false;
    protected Map<String, String> analyMap;

    ;

    protected ImageLoader mImageLoader;

    // Native method bodies are supplied by the loaded library
    static {
        // Runs once when the class is initialized, before any of its native methods can be called.
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    /**
     * 判断是否禁止设置方向
     */
    private native boolean fixOrientation();

    private native boolean isTranslucentOrFloating();

    @Override
    public native void setRequestedOrientation(int requestedOrientation);

    public native void showDialog();

    public native void disMissDialog();

    /**
     * EventBus calls this on the main thread, so the brightness change can act on the window
     * directly.
     */
    @Subscribe(threadMode =   ThreadMode.MAIN)
    // Applies the stored day/night brightness when the mode changes
    public void onEventMainThread(DayNightEvent event) {
        boolean isNight = event.ismFlagSelectNight();
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    @Override
    protected native void onPause();

    @Override
    protected native void onResume();

    /**
     * Non-static inner class: a receiver can only be created from an activity instance and keeps
     * that activity reachable while the receiver is referenced.
     */
    public class JpushBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onReceive(Context context, Intent intent);
    }

    public native void setBRPriority(int prioity);

    @Override
    public native void finish();

    public native void unregistBR();

    private native void getDyhBean(final String articleid);
    private native void showMessageDialog(Bundle bundle);
}
