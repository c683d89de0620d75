/*
 * Base for web-page screens, built around a create, resume and pause cycle. onCreate sets up the
 * shared helpers, registers with EventBus, applies the saved brightness, and builds the push
 * filter and receiver. onResume registers the receiver and onPause removes it, so pushed messages
 * are caught only while the screen is in front. Each caught message is shown as one dialog at a
 * time. On Android 8.0, a translucent or floating window has its orientation cleared and later
 * orientation requests ignored.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Base of the web-page screens that have their own swiping content, so it adds no swipe-back.
 * It sets the shared helpers, applies and follows the day/night brightness, shows the progress
 * dialog and pops up pushed messages while the screen is in front.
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
    /**
     * Creation time in milliseconds, taken in onCreate.
     */
    protected long startMills;
    protected SPUtil spu;
    private CustomProgressDialog dialog;
    /**
     * Set to true when a push dialog is shown; while it is true, the receiver still consumes
     * messages but shows none.
     */
    boolean dialogshow = false;
    protected Map<String, String> analyMap;

    ;

    protected ImageLoader mImageLoader;

    static {
        // Runs once when the class is initialized.
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs only on API 26, and before super.onCreate, so the platform's orientation check
        // during creation already sees the cleared value; the result of fixOrientation is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        activity = this;
        startMills = System.currentTimeMillis();
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        dbHelper = DBHelper.getInstance(this);
        fm = getSupportFragmentManager();
        mImageLoader = ImageLoader.getInstance();
        // Paired with the unregister calls in finish and onDestroy; both check isRegistered, so
        // whichever runs second does nothing.
        EventBus.getDefault().register(this);
        spu.changeAppBrightness(this, spu.getIsNight());
        // The filter and receiver exist only after onCreate, so setBRPriority and onResume depend
        // on onCreate having run.
        jpushfilter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        jpushBR = new JpushBR();
    }

    /**
     * 判断是否禁止设置方向
     */
    private boolean fixOrientation() {
        try {
            // Reads Activity's private activity-info field; if the field is missing or access
            // fails, the method returns false and nothing changes.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Android 8.0 refuses a fixed orientation on a translucent or floating window.
     */
    private boolean isTranslucentOrFloating() {
        try {
            // Reads the internal Window style array and calls ActivityInfo's hidden static check
            // on it; any reflection failure counts as an opaque window (false).
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(styleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            return (boolean) m.invoke(null, ta);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On the same condition as onCreate, a subclass's orientation request is dropped silently.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void showDialog() {
        // The progress dialog is created once, on first use, and reused after that.
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(this, false);
        }
        // A finishing screen is not given a dialog, and a dialog already showing is not shown
        // twice.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode =   ThreadMode.MAIN)
    // Applies the stored day/night brightness when the mode changes
    public void onEventMainThread(DayNightEvent event) {
        boolean isNight = event.ismFlagSelectNight();
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the receiver here keeps it live only between onResume and onPause.
        unregistBR();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(jpushBR, jpushfilter);
    }

    public class JpushBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops this ordered broadcast from reaching lower-priority receivers, even when no
            // dialog is shown.
            abortBroadcast();
            if (!dialogshow) {
                showMessageDialog(intent.getExtras());
            }
        }
    }

    /**
     * Must be called after onCreate, where the filter is built, and before onResume registers the
     * receiver, or the new priority has no effect.
     */
    public void setBRPriority(int prioity) {
        jpushfilter.setPriority(prioity);
    }

    /**
     * Leaving the screen is where it stops following the day/night events and closes its
     * progress dialog; onDestroy also stops following the events.
     */
    @Override
    public void finish() {
        // Unregisters from EventBus and closes the progress dialog as the screen leaves, not only
        // at onDestroy.
        super.finish();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disMissDialog();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void unregistBR() {
        try {
            // Also reached from onPause when the receiver was never registered; the catch absorbs
            // that case.
            unregisterReceiver(jpushBR);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * Posts the id as uid with this device's id; the callback receives this activity and handles
     * the reply.
     */
    void getDyhBean(final String articleid) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", articleid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new MBaseActivityForH5HasSwiperWriterInfoCallBack(this));
    }

    /**
     * A pushed message while this screen is in front: its title, and "查看" opens the item as a
     * notification tap does.
     */
    private void showMessageDialog(Bundle bundle) {
        // A broadcast with no extras shows nothing.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // The target intent comes from MBaseActivity; when it is null, there is nothing to open,
        // so no dialog is built.
        Intent myintent = MBaseActivity.pushIntent(this, bundle);
        if (myintent == null) {
            return;
        }
        // Passed to the confirm listener along with the intent; it is null when the intent carries
        // no such extra.
        NewsBean nb = (NewsBean) myintent.getSerializableExtra("newbean");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_message, null);
        ((TextView) view.findViewById(R.id.push_message_title)).setText(title);
        ((TextView) view.findViewById(R.id.push_message_content)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.push_message_ok).setOnClickListener(new MBaseActivityForH5HasSwiperNewsClickListener(this, nb, myintent, dialog));
        view.findViewById(R.id.push_message_cancel).setOnClickListener(new MBaseActivityForH5HasSwiperCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new MBaseActivityForH5HasSwiperDismissListener(this));
        // Set before show, so a message arriving while this dialog is up is not shown on top of
        // it.
        dialogshow = true;
        dialog.show();
    }
}
