package com.belvaren.ui.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.utils.db.ChannelListDbTask;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.belvaren.utils.db.ChannelListDbTask2;

/**
 * 描述：启动页界面
 */
public class WelcomeActivity extends MBaseActivity {

    // native library must be loaded before any other static state
    static {
        CLoadernllvm.load();
    }

    private FragmentManager fm;
    private boolean isJump = false;
    private static final int noCrashNotifation = 10000;
    private String welcomeJsonPath;
    private long startTime;
    private SharedPreferences sp;
    private boolean isFirstStartApp;//是否是第一次启动app
    private int permissionscount = 0;
    /**
     * Shared by every instance. Each entry must also be declared in the manifest, since Android
     * cannot grant an undeclared permission at runtime.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private int requestpermissions = 0;
    private boolean showedtoast = false;
    private GoogleApiClient client;
    /**
     * Volatile makes a write visible to reads on other threads, but compound updates such as
     * increments are still not atomic.
     */
    private volatile int done;

    private ChannelListDbTask channelListDbTask;

    private ChannelListDbTask1 channelListDbTask1;

    private ChannelListDbTask2 channelListDbTask2;

    private ImmersionBar immersionBar;

    private native void AgreePolicy2();

    private native void GetTitleVersionjson();

    private native void GetWelcomePicJson();

    private native void checkPermissions();

    private native void checkPermissions1();

    private native int compareVersionCode();

    private native void getChannelJson();

    private native void getChannelJson1();

    private native void getChannelJson1_();

    private native void getChannelJson2();

    private native void getChannelJson2_();

    private native void getChannelJson_();

    private native void getLocationInfo(String location);

    private native void getNeedGray();

    private native void initfragment();

    public native Bitmap drawableToBitmap(Drawable drawable);

    public native Action getIndexApiAction();

    public native void guideclick();

    public native Drawable idToDrawable(int id);

    public native void init();

    public native void jump(String url);

    public native void loadMainUI();

    /**
     * The lifecycle callbacks below are native, yet Android still calls them on the main thread in
     * the usual lifecycle order.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onPause();

    @Override
    protected native void onRestart();

    @Override
    public native void onStart();

    @Override
    public native void onStop();

    /**
     * Writes the bitmap to the given path in the chosen compression format.
     */
    public native void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format);

    /**
     * Same as saveBitmap, but takes a resource id instead of a bitmap.
     */
    public native void saveDrawableById(int id, String path, Bitmap.CompressFormat format);
}
