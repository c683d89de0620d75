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
import com.belvaren.custorm.SwipeBackLayout;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the app's activities. It holds the swipe layout, progress dialog, push receiver and
 * shared helpers such as httpUtils, dbHelper and spu.
 */
public abstract class MBaseActivity extends FragmentActivity {
    protected SwipeBackLayout layout;
    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected Activity activity;
    protected long startMills;
    protected Fragment currentFm;
    protected FragmentManager fm;
    protected ImageLoader mImageLoader;
    protected Map<String, String> analyMap;
    private CustomProgressDialog dialog;
    /**
     * Starts false before any dialog has been shown.
     */
    private boolean dialogshow = false;
    protected HttpUtils httpUtils;
    protected DBHelper dbHelper;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    /**
     * Inner, non-static receiver, so each instance holds the activity that created it.
     */
    public class JpushBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        public native void onReceive(Context context, Intent intent);
    }

    public native void setBRPriority(int value);

    public native void unregistBR();

    protected native void onCreate(Bundle savedInstanceState);

    protected native void onResume();

    protected native void onPause();

    protected native void onDestroy();

    private native boolean isTranslucentOrFloating();

    private native boolean fixOrientation();

    public native void setRequestedOrientation(int requestedOrientation);

    public native void finish();

    private native void getDyhBean(String nid);

    private native void showMessageDialog(Bundle bundle);

    public native void showDialog();

    public native void disMissDialog();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayNightEvent dayNightEvent) {
        dayNightEvent.ismFlagSelectNight();
        spu.changeAppBrightness(this, spu.getIsNight());
    }

}
