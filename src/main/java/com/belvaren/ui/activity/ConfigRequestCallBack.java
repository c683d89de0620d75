/*
 * Applies the server's app configuration to MainActivity's views and fields. onSuccess parses the
 * JSON and stops unless the code is 200, data is present and the activity is not finishing. It
 * then applies each optional setting on its own: flag, festive title color, grayscale top bar,
 * title background image, floating audio bar and a pop-up web window. It writes package-private
 * MainActivity fields (audioUrl, isPiaoHong, view_custom, builder, alert) that the click listeners
 * and MainWebViewClient read later.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.bumptech.glide.Glide;
import com.tellerel.R;
import com.tencent.smtt.sdk.WebView;

import org.xutils.common.util.LogUtil;

/**
 * Callback of the app config: festive (piaohong) or gray title, title background picture, the
 * server flag, the floating audio bar and the floating web window.
 */
class ConfigRequestCallBack extends RequestCallBack<String> {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    ConfigRequestCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jo = FjsonUtil.parseObject(result);
        // The response arrives asynchronously and may come after the activity began finishing,
        // while every step below touches its views or builds a dialog on it.
        if (jo == null || jo.getIntValue("code") != 200 || jo.getJSONObject("data") == null || activity.isFinishing()) {
            return;
        }
        JSONObject data = jo.getJSONObject("data");
        // The flag is stored only when the key is present, so a missing key keeps the value stored
        // earlier.
        if (data.getString("flag") != null) {
            activity.spu.setFlag(data.getString("flag"));
        }
        // Any value other than the string "1", including a missing key, becomes "0", so isPiaoHong
        // only ever holds "1" or "0".
        activity.isPiaoHong = "1".equals(data.getString("piaohong")) ? "1" : "0";
        if ("1".equals(activity.isPiaoHong)) {
            activity.title_layout2.setBackgroundColor(activity.getResources().getColor(R.color.lh_theme_color));
        }
        if ("1".equals(data.getString("gray"))) {
            // Saturation 0 makes the color matrix a grayscale transform; as the paint of bar's
            // hardware layer it renders the bar and all its children gray.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            activity.bar.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        if (!TextUtils.isEmpty(data.getString("bgimg"))) {
            // Glide.with(activity) ties the load to the activity's lifecycle, so the request is
            // dropped once the activity is destroyed.
            Glide.with(activity).load(data.getString("bgimg")).into(new BackgroundViewTarget(activity, activity.title_layout2));
        }
        JSONObject audio = data.getJSONObject("audio");
        // The bar is made visible only with a non-empty url, and MainClickListener later uses
        // audioUrl as the player's data source.
        if (audio != null && !TextUtils.isEmpty(audio.getString("url"))) {
            activity.audioUrl = audio.getString("url");
            ((TextView) activity.findViewById(R.id.float_audio_title)).setText(audio.getString("title"));
            activity.float_lang_mu.setVisibility(View.VISIBLE);
        }
        String popurl = data.getString("popurl");
        SharedPreferences setting = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The window is skipped when popurl equals the url stored under nomorepop by
        // SettingsClickListener, so a different popurl from the server is shown even after an
        // older one was declined.
        if (!TextUtils.isEmpty(popurl) && !popurl.equals(setting.getString("nomorepop", ""))) {
            activity.view_custom = LayoutInflater.from(activity).inflate(R.layout.main_float_window, null);
            // The url rides on the view tag so SettingsClickListener stores exactly this url under
            // nomorepop.
            activity.view_custom.setTag(popurl);
            activity.builder = new AlertDialog.Builder(activity).setView(activity.view_custom);
            // The dialog is only created here; MainWebViewClient shows it after the first page
            // finishes loading, so a page that never loads never shows the window.
            activity.alert = activity.builder.create();
            activity.view_custom.findViewById(R.id.float_close).setOnClickListener(new MainClickListenerThree(activity));
            activity.view_custom.findViewById(R.id.float_no_more).setOnClickListener(new SettingsClickListener(activity, setting));
            WebView webView = (WebView) activity.view_custom.findViewById(R.id.float_webview);
            webView.setWebViewClient(new MainWebViewClient(activity));
            webView.loadUrl(popurl);
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // Failures are only logged, and the activity keeps its default look.
        LogUtil.e(strMsg);
    }
}
