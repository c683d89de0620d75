/*
 * Counterpart of BaseActivity for AppCompat screens: it sets up the same helpers and shows pushed
 * messages in a dialog while the screen is resumed, without the Android 8.0 orientation
 * workaround. The receiver is built in onCreate, registered in onResume and removed in onPause.
 * JpushBR passes the extras to showMessageDialog, and dialogshow, cleared by
 * BaseActivityForMainDismissListener, keeps to one dialog at a time. Headline items call
 * getDyhBean, and BaseActivityForMainNetCallBack hands its reply to
 * BaseActivityNetCallBack.openWriterPage.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import cn.jpush.android.api.JPushInterface;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class BaseActivityForMain extends AppCompatActivity {
    protected HttpUtils httpUtils;

    private IntentFilter jpushfilter;
    private JpushBR jpushBR;
    protected SPUtil spu;

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        fm = getSupportFragmentManager();
        spu.changeAppBrightness(this, spu.getIsNight());
        // Only built here; registration waits for onResume.
        jpushfilter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        jpushBR = new JpushBR();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so only the resumed screen reacts to pushes.
        registerReceiver(jpushBR, jpushfilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregistBR();
    }

    /**
     * The catch makes a repeat call harmless, such as onPause after an earlier explicit call.
     */
    public void unregistBR() {
        try {
            unregisterReceiver(jpushBR);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }


    /**
     * Applies from the next registration in onResume, since that is where the filter is handed
     * over.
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
        // No intent from pushIntent means nothing for 查看 to open, so no dialog appears.
        Intent myintent = MBaseActivity.pushIntent(this, bundle);
        if (myintent == null) {
            return;
        }
        NewsBean nb = (NewsBean) myintent.getSerializableExtra("newbean");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_message, null);
        ((TextView) view.findViewById(R.id.push_message_title)).setText(title);
        ((TextView) view.findViewById(R.id.push_message_content)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.push_message_ok).setOnClickListener(new BaseActivityForMainNewsClickListener(this, nb, myintent, dialog));
        view.findViewById(R.id.push_message_cancel).setOnClickListener(new BaseActivityForMainCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new BaseActivityForMainDismissListener(this));
        // Cleared only by BaseActivityForMainDismissListener; both buttons dismiss the dialog.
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
            // Input 0 gives 0, 0.5 gives 0.96875 and 1 gives 1: a fast start and a slow finish.
            return t * t * t * t * t + 1.0f;
        }
    };


    public class JpushBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // For an ordered broadcast this stops lower-priority receivers even when a dialog is
            // already up, in which case the message is dropped.
            abortBroadcast();
            if (!dialogshow) {
                showMessageDialog(intent.getExtras());
            }
        }
    }

    /**
     * Package-private so BaseActivityForMainNewsClickListener can call it directly; it posts the
     * uid and the device id to writerInfo.
     */
    void getDyhBean(String id) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", id);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new BaseActivityForMainNetCallBack(this));
    }



}
