/*
 * Base class for the app's activities. onCreate sets up the shared helpers (HTTP client, database,
 * preferences, image loader and fragment manager), registers with EventBus, applies the stored
 * night brightness and attaches a swipe-back layout. While an activity is resumed, it holds a
 * receiver for pushed messages that consumes each broadcast and shows an in-app dialog; the dialog
 * can open the item through pushIntent, which picks the detail screen by rtype. A reflection
 * workaround stops translucent or floating windows on Android 8.0 from keeping a fixed
 * orientation.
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
import com.belvaren.custorm.SwipeBackLayout;
import com.belvaren.httputils.HttpUtils;
import org.xutils.http.HttpMethod;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.FjsonUtil;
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
import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.ThreadMode;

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
    /**
     * One progress dialog per activity, created on first use by showDialog and reused after that.
     */
    private CustomProgressDialog dialog;
    /**
     * Set when a push dialog is shown; while it is true, incoming pushes are still consumed but no
     * second dialog appears.
     */
    boolean dialogshow = false;
    protected HttpUtils httpUtils;
    protected DBHelper dbHelper;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    /**
     * An inner class, so it reads dialogshow and calls showMessageDialog on the activity that
     * created it.
     */
    public class JpushBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        public void onReceive(Context context, Intent intent) {
            // Stops lower-priority receivers of this ordered broadcast from getting it;
            // setBRPriority sets where this receiver stands.
            abortBroadcast();
            if (!dialogshow) {
                showMessageDialog(intent.getExtras());
            }
        }
    }

    /**
     * jpushfilter exists only after onCreate, and the priority is read when onResume registers the
     * receiver, so call this between the two.
     */
    public void setBRPriority(int value) {
        jpushfilter.setPriority(value);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * ignored here, so a repeated call does nothing.
     */
    public void unregistBR() {
        try {
            unregisterReceiver(jpushBR);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 only, a translucent or floating activity has its declared orientation
        // cleared before super.onCreate, because the platform throws there for such windows with a
        // fixed orientation.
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
        // Paired with the unregister in onDestroy; this delivers DayNightEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        spu.changeAppBrightness(this, spu.getIsNight());
        layout = new SwipeBackLayout(this);
        layout.attachToActivity(this);
        // The filter and receiver are only created here; registration waits until onResume, so
        // only the activity in front receives pushes.
        jpushfilter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        jpushBR = new JpushBR();
    }

    protected void onResume() {
        super.onResume();
        registerReceiver(jpushBR, jpushfilter);
    }

    protected void onPause() {
        super.onPause();
        unregistBR();
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disMissDialog();
    }

    /**
     * Android 8.0 refuses a fixed orientation on a translucent or floating window.
     */
    private boolean isTranslucentOrFloating() {
        try {
            // Reads the platform's internal Window styleable ids and calls the hidden
            // ActivityInfo.isTranslucentOrFloating by reflection; any failure returns false, and
            // the workaround is then skipped.
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(styleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            return (boolean) m.invoke(null, ta);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean fixOrientation() {
        try {
            // Sets the orientation in the activity's private ActivityInfo to unspecified; onCreate
            // ignores the boolean result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        // Same condition as in onCreate: such windows ignore orientation requests rather than
        // passing them to the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void finish() {
        super.finish();
    }

    /**
     * For the dialog's listener: getDyhBean stays private, since subclasses declare their own.
     */
    static void getDyhBean(MBaseActivity activity, String nid) {
        activity.getDyhBean(nid);
    }

    private void getDyhBean(String nid) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", nid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new MBaseActivityWriterInfoCallBack(this));
    }

    /**
     * The screen a pushed message opens, as a notification tap routes it (extras newbean, from=push);
     * null when the message carries no item.
     */
    static Intent pushIntent(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        com.alibaba.fastjson.JSONObject extras = FjsonUtil.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
        // Only an extras object with atype "1" and a data object produces an intent; anything else
        // returns null.
        if (extras == null || !"1".equals(extras.getString("atype")) || extras.getJSONObject("data") == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject data = extras.getJSONObject("data");
        NewsBean nb = new NewsBean();
        nb.setNid(data.getString("nid"));
        nb.setTitle(title);
        nb.setRtype(data.getString("rtype"));
        nb.setIsHeadLine(data.getString("isHeadLine"));
        nb.setCelebrityid(data.getString("celebrityid"));
        nb.setJson_url(data.getString("json_url"));
        nb.setType(data.getString("type"));
        nb.setTid(data.getString("tid"));
        // newsurl is also filled from json_url, so screens that read newsurl or the "url" extra
        // load that address.
        nb.setNewsurl(data.getString("json_url"));
        nb.setDid(data.getString("did"));
        nb.setH5type(data.getString("h5type"));
        Intent myintent = new Intent();
        myintent.putExtra("newbean", nb);
        myintent.putExtra("from", "push");
        // rtype picks the screen: "1", "5" or "6" opens XF_NewsHtmlDetailActivity2; "2" opens
        // NewsAlbumActivity with did; "3" opens HtmlActivity; "4" opens ZhuanTiActivityNew; "7"
        // with h5type "1" opens WebViewActivityForZhibo with url; any other "7" opens
        // HtmlActivity; anything else, including null, opens WebViewActivity with url. For
        // example, rtype "7" with h5type "0" reaches HtmlActivity.
        if ("1".equals(nb.getRtype()) || "5".equals(nb.getRtype()) || "6".equals(nb.getRtype())) {
            myintent.setClass(context, XF_NewsHtmlDetailActivity2.class);
        } else if ("2".equals(nb.getRtype())) {
            myintent.putExtra("did", nb.getDid());
            myintent.setClass(context, NewsAlbumActivity.class);
        } else if ("3".equals(nb.getRtype())) {
            myintent.setClass(context, HtmlActivity.class);
        } else if ("4".equals(nb.getRtype())) {
            myintent.setClass(context, ZhuanTiActivityNew.class);
        } else if ("7".equals(nb.getRtype()) && "1".equals(nb.getH5type())) {
            myintent.putExtra("url", nb.getNewsurl());
            myintent.setClass(context, WebViewActivityForZhibo.class);
        } else if ("7".equals(nb.getRtype())) {
            myintent.setClass(context, HtmlActivity.class);
        } else {
            myintent.putExtra("url", nb.getNewsurl());
            myintent.setClass(context, WebViewActivity.class);
        }
        return myintent;
    }

    /**
     * A pushed message while this screen is in front: its title, and "查看" opens the item as a
     * notification tap does.
     */
    void showMessageDialog(Bundle bundle) {
        // A broadcast without extras, or one pushIntent cannot route, shows nothing and leaves
        // dialogshow false.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Intent myintent = MBaseActivity.pushIntent(this, bundle);
        if (myintent == null) {
            return;
        }
        // The item is read back from the intent, so the view listener gets the same NewsBean the
        // intent carries.
        NewsBean nb = (NewsBean) myintent.getSerializableExtra("newbean");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_message, null);
        ((TextView) view.findViewById(R.id.push_message_title)).setText(title);
        ((TextView) view.findViewById(R.id.push_message_content)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.push_message_ok).setOnClickListener(new MBaseActivityNewsClickListener(this, nb, myintent, dialog));
        view.findViewById(R.id.push_message_cancel).setOnClickListener(new MBaseActivityCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new MBaseActivityDismissListener(this));
        // Marks a push dialog as open; JpushBR shows no further dialog until this flag goes back
        // to false.
        dialogshow = true;
        dialog.show();
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(this, false);
        }
        // Not shown while the activity is finishing, and not shown again while it is already up.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void disMissDialog() {
        // The null check covers activities that never called showDialog, because onDestroy calls
        // this in every case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayNightEvent dayNightEvent) {
        dayNightEvent.ismFlagSelectNight();
        // Brightness is reapplied from the stored night flag, not from the event's value.
        spu.changeAppBrightness(this, spu.getIsNight());
    }

}
