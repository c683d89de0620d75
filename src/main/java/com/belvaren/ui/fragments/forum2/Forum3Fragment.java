/*
 * Hosts the forum site inside a WebView, drives a login and logout sequence through it, and lets
 * the page pick one photo for upload. onActivityCreated configures the view and clears cookies. It
 * then loads either the user's login URL or the forum URL. The loadtimes state then decides in
 * onPageFinished whether a follow-up load of the forum URL is needed. startQuit posts a logout
 * request, and the returned URL list continues the same state machine. A single progress dialog is
 * shared by the page-load path, the logout request and the script object that receives it.
 * File-chooser callbacks from the page are stored and answered later in onActivityResult.
 */
package com.belvaren.ui.fragments.forum2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.showwebview.JSForLunTanShare;
import com.belvaren.utils.showwebview.JSForLuntanDismissDialog;
import com.belvaren.utils.showwebview.JSIForLoginAndQuit;
import com.tellerel.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Forum3Fragment extends BaseFragment {

    /**
     * Only the host of this URL matters for link routing; the part after '#' is never parsed here
     * and is simply loaded as given.
     */
    private static String forumurl = "https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread";
    @ViewInject(R.id.fru_sv)
    private WebView fru_sv;
    /**
     * Single-Uri upload callback used by the openFileChooser overloads; it is answered in
     * onActivityResult when no array callback is pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array upload callback from onShowFileChooser; it takes precedence in onActivityResult and is
     * cleared after every answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Page-load state read by onPageFinished. A value of 1 means the login page is loading and the
     * forum should follow. A value of -1 means nothing more to load. A value of -2 means a logout
     * URL is loading and the forum should follow. The values 2 and -3 reached afterwards match no
     * case, so later page finishes do nothing.
     */
    private int loadtimes = 1;
    /**
     * Replaced by setJsInterface on every call, so showDialog and disMissDialog act on the
     * instance most recently handed to the dismisspdialog script object.
     */
    private CustomProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frum2_fragment_layout, container, false);
        // Injection must happen here, before onActivityCreated dereferences fru_sv.
        x.view().inject(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebSettings webSettings = fru_sv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        // When online, history and cached files are dropped so the forum is fetched fresh. When
        // offline, cached copies are served first and the network is used only for what is
        // missing.
        if (MyCommonUtil.isNetworkConnected(activity)) {
            fru_sv.clearHistory();
            fru_sv.clearCache(true);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 接口初始化
        setJsInterface();
        // The script objects are registered before the first loadUrl below, so they already exist
        // when the first page runs.
        fru_sv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e("onPageFinished");
                super.onPageFinished(view, url);
                // Example of a login: loadtimes becomes 1 and the login URL loads. Its finish sees
                // 1, loads the forum and moves to 2. The forum's own finish then matches no case,
                // so the chain stops after exactly one extra load.
                switch (loadtimes) {
                    case -1:
                        break;
                    case 1:
                        fru_sv.loadUrl(forumurl);
                        loadtimes++;
                        break;
                    // Reached after a logout URL finishes. The forum is reloaded with the dialog
                    // shown, and the decrement to -3 stops the chain on the next finish.
                    case -2:
                        showDialog();
                        fru_sv.loadUrl(forumurl);
                        loadtimes--;
                        break;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the forum's host, compared case-insensitively, stay in this WebView. A
                // URL with no host gives null, which never equals the forum host, so it goes to
                // the external branch.
                String forumHost = Uri.parse(forumurl).getHost();
                if (forumHost != null && forumHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other hosts are offered to whatever app handles ACTION_VIEW. If none exists,
                    // the link is only logged and nothing opens.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("no activity for " + url);
                }
                // Returning true in both branches means the WebView never navigates on its own;
                // every load goes through the explicit calls above.
                return true;
            }
        });
        fru_sv.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TUtils.toast(message);
                // Cancelling the JsResult releases the page's alert() call, which would otherwise
                // wait for a dialog that is never shown. The toast replaces that dialog.
                result.cancel();
                return true;
            }
        });
        // Removes all cookies, so the login or anonymous load below starts without an earlier
        // session.
        clearWebViewCache();


        // 判断是否需要登陆论坛
        if (spu.getUser() != null) {
            // Set to 0 and then incremented, so the login URL loads with state 1 and
            // onPageFinished follows it with the forum URL.
            loadtimes = 0;
            showDialog();
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());
                loadtimes++;
            } else {
                // An empty or missing login URL falls back to a plain forum load with no
                // follow-up.
                loadtimes = -1;
                fru_sv.loadUrl(forumurl);
            }
        } else {
            loadtimes = -1;
            showDialog();
            fru_sv.loadUrl(forumurl);
        }
    }

    /**
     * 设置接口
     */
    private void setJsInterface() {
        //分享
        JSForLunTanShare js = new JSForLunTanShare(activity);
        // 退出或登入
        JSIForLoginAndQuit loginQuit = new JSIForLoginAndQuit(activity);
        // A new dialog is created on every call, and the dismiss object receives this new one.
        // Earlier instances are no longer reachable through the field.
        dialog = CustomProgressDialog.createDialog(activity, false);
        // 去除dialog
        JSForLuntanDismissDialog jfl = new JSForLuntanDismissDialog(dialog);

        // These names are the global objects page script uses to reach the three Java objects.
        fru_sv.addJavascriptInterface(jfl, "dismisspdialog");
        fru_sv.addJavascriptInterface(loginQuit, "loginorquit");
        fru_sv.addJavascriptInterface(js, "shareforforum");
    }

    /**
     * Repeats the login branch of onActivityCreated. It re-registers the script objects first and
     * shows the dialog in every branch, and it does not clear cookies.
     */
    public void startLogin() {
        setJsInterface();
        showDialog();
        if (spu.getUser() != null) {
            loadtimes = 0;
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                LogUtil.e("load cookieurl");
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());
                loadtimes++;
            } else {
                loadtimes = -1;
                fru_sv.loadUrl(forumurl);
            }
        } else {
            loadtimes = -1;
            fru_sv.loadUrl(forumurl);
        }
    }


    /**
     * Creates a dialog only when none exists yet. It is made non-cancelable so the user cannot
     * dismiss it while a load is in progress.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public void disMissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Order matters here. loadtimes is set to -1 right after the asynchronous request is sent, and
     * the success callback later overrides it with -2 when a logout URL arrives. Cookies are
     * cleared immediately, without waiting for the server.
     */
    public void startQuit() {
        setJsInterface();
        showDialog();
        sendQuitMessageToServer();
        loadtimes = -1;
        clearWebViewCache();
    }


    private void sendQuitMessageToServer() {
        // The request carries no body parameters.
        RequestParams params = new RequestParams();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/Userv2/userLoginOut", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(String msg) {
                LogUtil.i("login-failed");
                disMissDialog();
                TUtils.toast("网络连接中断");
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("login-success-->" + result);
                LogUtil.e("login-success-->" + "https://app.example/jhxtapi//api.php?s=/Userv2/userLoginOut");
                JSONObject jsonObject = FjsonUtil.parseObject(result);
                if (jsonObject == null) {
                    disMissDialog();
                    return;
                }
                // The response must be a JSON object whose "urllist" field is an array of strings.
                // A missing or empty array only closes the dialog.
                List<String> list = FjsonUtil.parseArray(jsonObject.getString("urllist"), String.class);
                if (list == null || list.isEmpty()) {
                    disMissDialog();
                    return;
                }
                LogUtil.e("" + list.get(0));
                // Only the first URL is loaded. State -2 makes its page finish trigger a reload of
                // the forum.
                loadtimes = -2;
                showDialog();
                fru_sv.loadUrl(list.get(0));
            }
        });
    }


    /**
     * Despite the name, this removes cookies rather than cached files. CookieSyncManager is
     * created first so the cookie singleton has a context to work with.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(activity);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();
    }

    /**
     * Every entry point routes to the same single-photo picker. The only difference is which
     * callback field holds the pending answer.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtil.e("onShowFileChooser");
            // Stored until onActivityResult. Returning true tells the WebView that this callback
            // will be answered later.
            mFilePathCallback = filePathCallback;
            choosePicture();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(
                ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }
    }

    /**
     * Request code 233 is checked in onActivityResult. The result comes back to this fragment
     * because the fragment is passed to start.
     */
    private void choosePicture() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, this, 233);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // A pending array callback is always answered, with null on cancel or another request
        // code. This lets the page's file input accept a new choice.
        if (mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && requestCode == 233) {
                ArrayList<String> photos =
                        intent.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected path is used, which matches setPhotoCount(1).
                results = new Uri[]{Uri.fromFile(new File(photos.get(0)))};
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        Uri result = null;
        if (mUploadMessage == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            ArrayList<String> photos =
                    intent.getStringArrayListExtra("SELECTED_PHOTOS");
            result = Uri.fromFile(new File(photos.get(0)));
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // A cancel or non-matching result answers the single-Uri callback with null.
            mUploadMessage.onReceiveValue(result);
        }
    }
}
