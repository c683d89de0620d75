/*
 * Shows the user's own thread list from the community forum in an smtt WebView, using the same
 * sign-in chain as Forum2Fragment but aimed at the profile-thread route. loadtimes steers
 * onPageFinished: after the Wsqloginurl page finishes, the thread route is loaded and the back
 * history is cleared one second later. After a logout URL from sendQuitMessageToServer finishes,
 * the route is loaded again. Unlike Forum2Fragment, every finished page also hides the progress
 * dialog, and webBack lets the host step back through the WebView history. File inputs on the page
 * are answered through PhotoPicker via MyWebChromeClient and onActivityResult.
 */
package com.belvaren.ui.fragments.forum2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

public class Forum2TieziFragment extends BaseFragment {
    /**
     * Same plugin page as the main forum, but the fragment part "#!/profile/thread" opens the
     * thread route. Its host also limits in-view navigation.
     */
    private static String forumurl = "https://community.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread";
    /**
     * 1 means "load the thread route after this page", which then becomes 2. -1 means no
     * follow-up. -2 means "reload after logout", which then becomes -3. Values 0, 2 and -3 cause
     * no follow-up.
     */
    private int loadtimes = 1;
    @ViewInject(R.id.fru_sv)
    private com.tencent.smtt.sdk.WebView fru_sv;
    /**
     * Shared between showDialog, disMissDialog and the "dismisspdialog" bridge, as long as
     * setJsInterface has not swapped it.
     */
    private CustomProgressDialog dialog;
    /**
     * Legacy single-Uri chooser callback; it is answered by onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array-style chooser callback; it is checked first in onActivityResult and always cleared
     * after an answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frum2_fragment_layout, container, false);
        x.view().inject(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebSettings webSetting = fru_sv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        // 开启 Application Caches 功能
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        // 缓存使用
        if (MyCommonUtil.isNetworkConnected(activity)) {
            fru_sv.clearHistory();
            fru_sv.clearCache(true);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setJsInterface();
        fru_sv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                String cookieStr = CookieManager.getInstance().getCookie(url);
                LogUtil.e("Cookies = " + cookieStr);
                super.onPageFinished(view, url);
                if (loadtimes != -1) {
                    // Example: after the login URL finishes with loadtimes 1, the thread route is
                    // queued and loadtimes becomes 2.
                    if (loadtimes == 1) {
                        fru_sv.loadUrl(forumurl);
                        loadtimes++;
                        // History is cleared a second after the route is queued, so webBack does
                        // not step back onto the login page. Clearing right away could run before
                        // the new entry exists.
                        fru_sv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fru_sv.clearHistory();
                            }
                        }, 1000);

                    } else if (loadtimes == -2) {
                        showDialog();
                        fru_sv.loadUrl(forumurl);
                        loadtimes--;
                    }
                }
                // The dialog is hidden after every finished page, even when a follow-up load has
                // just been queued and showDialog has just been called.
                disMissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

                // Only links whose host equals the forum host, ignoring case, stay inside the
                // WebView. A URL with no host never matches.
                String forumHost = Uri.parse(forumurl).getHost();
                if (forumHost != null && forumHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other links are offered to outside apps. A missing handler is only logged,
                    // and returning true keeps the WebView from following the link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("no activity for " + url);
                }
                return true;
            }

        });
        // Alerts become toasts, and cancelling the result lets the page script continue without a
        // native dialog.
        fru_sv.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                TUtils.toast(s1);
                jsResult.cancel();
                return true;
            }
        });
        // The cookie store is emptied before the first load, so the login URL alone sets up the
        // forum session.
        clearWebViewCache();

        if (spu.getUser() != null) {
            loadtimes = 0;
            showDialog();
            // A non-empty Wsqloginurl is loaded first and loadtimes moves from 0 to 1. Otherwise
            // -1 loads the thread route directly.
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());
                loadtimes++;

            } else {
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
     * Creates a new dialog, stores it in the field, and binds the share, login/quit and dismiss
     * bridges under fixed JavaScript names. Each call registers them again.
     */
    private void setJsInterface() {
        JSForLunTanShare jsForLunTanShare = new JSForLunTanShare(activity);
        JSIForLoginAndQuit jsiForLoginAndQuit = new JSIForLoginAndQuit(activity);
        dialog = CustomProgressDialog.createDialog(activity, false);
        JSForLuntanDismissDialog jsForLuntanDismissDialog = new JSForLuntanDismissDialog(dialog);
        fru_sv.addJavascriptInterface(jsForLuntanDismissDialog, "dismisspdialog");
        fru_sv.addJavascriptInterface(jsiForLoginAndQuit, "loginorquit");
        fru_sv.addJavascriptInterface(jsForLunTanShare, "shareforforum");
    }

    /**
     * 用户登录成功时调用
     */
    public void startLogin() {
        // startLogin repeats the login chain of onActivityCreated, but without wiping cookies
        // first.
        setJsInterface();

        showDialog();
        if (spu.getUser() != null) {
            loadtimes = 0;

            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                LogUtil.e("cookieurl:" + spu.getUser().getWsqloginurl());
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
     * Creates the dialog lazily only when setJsInterface has not already done so. The dialog
     * cannot be dismissed with the back key.
     */
    public void showDialog() {
        if (null == dialog) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }

        //控制是否可以点击
        dialog.setCancelable(false);
        dialog.show();
    }

    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 用户退出登录时调用
     */
    public void startQuit() {
        // loadtimes becomes -1 right after the logout request is sent, so pages finishing before
        // the reply do nothing. Cookies are then removed.
        setJsInterface();
        showDialog();
        sendQuitMessageToServer();
        loadtimes = -1;
        clearWebViewCache();
    }

    /**
     * Returns true when the WebView stepped back a page, and false when there is no history left,
     * so the caller can handle back itself.
     */
    public boolean webBack() {
        Log.e("url", fru_sv.getOriginalUrl());
        if (fru_sv.canGoBack()) {
            fru_sv.goBack();
            return true;
        }
        return false;
    }

    private void sendQuitMessageToServer() {
        RequestParams params = new RequestParams();
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("login-success-->" + result);
                LogUtil.e("login-success-->" + "https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut");
                // If the reply cannot be parsed into an object, the dialog is closed and the
                // current page stays.
                final JSONObject jsonObject = FjsonUtil.parseObject(result);
                if (jsonObject == null) {
                    disMissDialog();
                    return;
                }
                // The logout reply must contain "urllist", a JSON array of strings. Only its first
                // URL is loaded.
                String urllistjson = jsonObject.getString("urllist");
                List<String> urllist = FjsonUtil.parseArray(urllistjson, String.class);
                if (urllist == null || urllist.isEmpty()) {
                    disMissDialog();
                    return;
                }
                LogUtil.e("" + urllist.get(0));
                // -2 arms onPageFinished to load the thread route again once the logout page has
                // finished.
                loadtimes = -2;
                showDialog();
                fru_sv.loadUrl(urllist.get(0));
            }

            @Override
            public void onFailure(String error) {
                LogUtil.i("login-failed");
                disMissDialog();
                TUtils.toast("网络连接中断");
            }
        });


    }

    /**
     * 清除webview的cookie
     */
    public void clearWebViewCache() {
        // The sync manager instance is set up first, then all WebView cookies are deleted,
        // including those for other sites.
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(activity);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Each variant keeps the page's callback in a fragment field and opens the photo picker. The
     * answer comes from onActivityResult.
     */
    public class MyWebChromeClient extends WebChromeClient {


        /**
         * Returning true promises the engine an answer. onActivityResult gives one even when the
         * pick is cancelled.
         */
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.e("onShowFileChooser");
            mFilePathCallback = filePathCallback;
            choosePicture();
            return true;
        }

        /**
         * These overloads match the older, unannotated file-chooser entry points, and all of them
         * store into mUploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }


    }

    /**
     * The picker allows a single photo and shows the camera and GIFs, with preview turned off.
     * Request code 233 ties the result back to onActivityResult.
     */
    private void choosePicture() {
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(activity, this, 233);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The array callback wins when both are set. Anything other than RESULT_OK with code 233
        // is answered with null, so the page's input stays usable.
        if (null != mFilePathCallback) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && requestCode == 233) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Only index 0 is read, matching the photo count of 1 set in choosePicture.
                results = new Uri[]{Uri.fromFile(new File(photos.get(0)))};
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        // With no pending chooser the result is ignored.
        if (null == mUploadMessage) return;
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {

            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

            Uri result = Uri.fromFile(new File(photos.get(0)));
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // On cancel or a different request code, the legacy callback receives null instead of
            // a file.
            mUploadMessage.onReceiveValue(null);
        }

    }
}
