/*
 * Base screen that sets up shared helpers in onCreate and, while the screen is in front, turns
 * pushed messages into an in-app dialog. onCreate builds the receiver and its filter, onResume
 * registers the receiver and onPause removes it, so only the resumed screen reacts. JpushBR hands
 * the extras to showMessageDialog, which builds the target intent with MBaseActivity.pushIntent
 * and wires three listeners. The dialogshow flag is set on show and cleared by
 * BaseActivityDismissListener, so only one dialog is open at a time. On API 26 a reflective check
 * clears a fixed orientation for translucent or floating windows.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.jpush.android.api.JPushInterface;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Base for FragmentActivity screens. httpUtils, spu and fm are set in onCreate; a pushed message
 * pops up while the screen is in front.
 */
public class BaseActivity extends FragmentActivity {

    protected HttpUtils httpUtils;

    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is already cleared when creation goes on;
        // the test matches API 26 exactly, so other versions make neither reflective call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // Subclasses can use spu, httpUtils and fm only after their call to super.onCreate.
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        fm = getSupportFragmentManager();
        spu.changeAppBrightness(this, spu.getIsNight());
        // The filter and receiver are only built here; registration waits for onResume.
        jpushfilter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        jpushBR = new JpushBR();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same test as in onCreate: the request is dropped so a later call cannot put a fixed
        // orientation back.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so a screen in the background
        // gets no push dialog.
        registerReceiver(jpushBR, jpushfilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregistBR();
    }

    /**
     * Public, so a screen can drop the receiver early; the catch makes a second call, such as the
     * one in onPause, harmless.
     */
    public void unregistBR() {
        try {
            unregisterReceiver(jpushBR);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }


    /**
     * The filter is passed to registerReceiver in onResume, so a priority set before then applies
     * to that registration; with abortBroadcast in JpushBR, a higher-priority screen takes an
     * ordered message first.
     */
    public void setBRPriority(int BRPriority) {
        jpushfilter.setPriority(BRPriority);
    }

    protected FragmentManager fm;



    /**
     * A pushed message while this screen is in front: its title, and "查看" opens the item as a
     * notification tap does.
     */
    private void showMessageDialog(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // When pushIntent returns null there is nothing for 查看 to open, so no dialog appears.
        Intent myintent = MBaseActivity.pushIntent(this, bundle);
        if (myintent == null) {
            return;
        }
        // The ok listener reads this bean's headline flag to choose between the writer request and
        // this intent.
        NewsBean nb = (NewsBean) myintent.getSerializableExtra("newbean");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_message, null);
        ((TextView) view.findViewById(R.id.push_message_title)).setText(title);
        ((TextView) view.findViewById(R.id.push_message_content)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.push_message_ok).setOnClickListener(new BaseActivityNewsClickListener(this, nb, myintent, dialog));
        view.findViewById(R.id.push_message_cancel).setOnClickListener(new BaseActivityCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new BaseActivityDismissListener(this));
        // Set before show and cleared only in BaseActivityDismissListener, which both buttons
        // reach through dismiss.
        dialogshow = true;
        dialog.show();
    }


    boolean dialogshow = false;
    private Interpolator interp = new Interpolator() {
        {
            CLoadernllvm.load();
        }

        @Override
        public float getInterpolation(float input) {
            // Quintic ease-out: (t - 1)^5 + 1.
            float t = input - 1.0f;
            // For example, input 0 gives 0; input 0.5 gives t = -0.5 and 1 - 0.03125 = 0.96875;
            // input 1 gives 1.
            return t * t * t * t * t + 1.0f;
        }
    };


    public class JpushBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // For an ordered broadcast the abort comes before the flag test, so a message that
            // arrives while a dialog is open is consumed without being shown.
            abortBroadcast();
            if (!dialogshow) {
                showMessageDialog(intent.getExtras());
            }
        }
    }

    private void getDyhBean(String id) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", id);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        // The reply goes to BaseActivityNetCallBack, which opens the writer page or toasts a
        // server error.
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new BaseActivityNetCallBack(this));
    }

    /**
     * Reaches the private getDyhBean for BaseActivityNewsClickListener. getDyhBean itself stays
     * private because MyCollectActivity, in this package, declares its own private getDyhBean(String).
     */
    static void getDyhBean(BaseActivity activity, String id) {
        activity.getDyhBean(id);
    }

    /**
     * Android 8.0 refuses a fixed orientation on a translucent or floating window.
     */
    private boolean isTranslucentOrFloating() {
        try {
            // Reads the platform's internal Window attribute array by reflection and resolves it
            // against this activity's theme.
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(styleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            return (boolean) m.invoke(null, ta);
        } catch (Exception e) {
            // Any reflective failure counts as not translucent, so the orientation workaround is
            // skipped.
            return false;
        }
    }

    private boolean fixOrientation() {
        try {
            // Sets screenOrientation on the activity's private ActivityInfo to unspecified; on
            // failure it returns false and the declared orientation stays.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
