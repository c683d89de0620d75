/*
 * Shows a web page in a WebView with JavaScript on. For a signed-in user, their uid, nickname and
 * mobile are turned into Gson JSON, AES-encrypted to Base64 and appended to a fixed URL as the
 * content value. When a signed-out user follows a link, the login screen opens, and the page can
 * also ask for login through the "jzAppFuli" bridge. startLogin and startQuit reload the page with
 * or without the user data. Load progress drives the progress bar, the last page title is kept for
 * sharing, and connection failures show an error layout.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.EncryptUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FTFuLi extends BaseFragment {
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview_newpaper)
    private WebView webView;
    @ViewInject(R.id.webview_error_newspaper)
    private LinearLayout error;

    /**
     * Last title the page reported; used as the share title and empty until a page reports one.
     */
    String Title = "";

    /**
     * Ends in "content=", so appending the encrypted user string fills that query value directly.
     */
    private String ZHFT_URL = "https://v1.portal.example/front/fuli/01index.html?content=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftzheng_wu, container, false);
        // Must run before any annotated field is touched; the WebView, progress bar and error
        // layout are all null until this injection.
        x.view().inject(this, view);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A signed-out user is sent to login, but false is still returned, so the WebView
                // loads the link behind the login screen either way.
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                }
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                // Failed favicon and script subrequests are only logged; every HTTP error still
                // reaches the base handler afterwards.
                if (!webResourceRequest.isForMainFrame()
                        && webResourceRequest.getUrl().getPath()
                        .endsWith("/favicon.ico")) {
                    LogUtil.e("favicon.ico 请求错误" + webResourceResponse.getStatusCode() + webResourceResponse.getReasonPhrase());
                } else if (!webResourceRequest.isForMainFrame()
                        && webResourceRequest.getUrl().getPath()
                        .endsWith(".js")) {
                    LogUtil.e("js 请求错误" + webResourceResponse.getStatusCode() + webResourceResponse.getReasonPhrase());
                } else if (webResourceResponse.getStatusCode() == 500) {

                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // 无法连接时显示错误页
                if (i == ERROR_HOST_LOOKUP || i == ERROR_CONNECT
                        || i == ERROR_TIMEOUT) {
                    error.setVisibility(View.VISIBLE);
                }

            }
        });

        // JavaScript and the bridge are set up before the first load, so the page's scripts can
        // call gotoLogin from the start.
        initWebView();
        String info = getUserInfo();
        if (info == null && !"".equals(info)) {
            webView.loadUrl(ZHFT_URL);
        } else {
            String url = ZHFT_URL + getUserInfo();
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                System.out.println("onProgressChanged " + newProgress);
                // At 100 the bar is hidden; any lower value shows it with that progress, so it
                // reappears on each new navigation.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Title = title;
            }

        });
        ((MainActivity) getActivity()).ftzwStatus.setStatus(true);
        return view;
    }

    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the @JavascriptInterface methods of this fragment, gotoLogin here, to page
        // script under the name "jzAppFuli".
        webView.addJavascriptInterface(this, "jzAppFuli");

    }

    /**
     * Holder Gson serializes to JSON with the keys uid, nickname and mobile before encryption.
     */
    class UserMsg {

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        String uid;
        String nickname;
        String mobile;


    }


    /**
     * Returns null when no user is signed in. Otherwise the user's uid, mobile and nickname are
     * serialized to JSON and encrypted with EncryptUtils into a Base64 string.
     */
    public String getUserInfo() {
        Gson gson = new Gson();
        UserMsg userMsg = new UserMsg();
        if (spu.getUser() == null) {
            return null;
        }
        userMsg.setUid(spu.getUser().getUid());
        userMsg.setMobile(spu.getUser().getMobile());
        userMsg.setNickname(spu.getUser().getNickname());
        String jiamiInfo = gson.toJson(userMsg);
        String encodeAES = EncryptUtils.encryptString2Base64(jiamiInfo, "AES_KEY_16_CHARS", "AES_IV__16_CHARS");
        return encodeAES;
    }

    /**
     * Removes every cookie through the CookieManager; the WebView's page cache itself is not
     * touched here.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Does nothing while signed out; once a user exists it reloads the page with their encrypted
     * details attached.
     */
    public void startLogin() {
        if (spu.getUser() != null) {
            initWebView();
            String info = getUserInfo();
            if (info != null || "".equals(info)) {
                String url = ZHFT_URL + getUserInfo();
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Reloads the bare URL so the page no longer receives any user data.
     */
    public void startQuit() {
        initWebView();
        webView.loadUrl(ZHFT_URL);

    }

    @JavascriptInterface
    public void gotoLogin() {
        TUtils.toast("请登录");
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        AAnim.ActivityStartAnimation(activity);
    }


    @Event({R.id.newspaper_share})
    private void onclick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.newspaper_share:
                LogUtil.i("click share");
                // Shares the current Title and webView.getUrl(), so when the page was loaded with
                // user data the shared link carries the encrypted content value too.
                SharedUtil.showShares(true, null, Title, "", webView.getUrl(), null, null, getActivity(), null);
                break;
        }
    }
}
