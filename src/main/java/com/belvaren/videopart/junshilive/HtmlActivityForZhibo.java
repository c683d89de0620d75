/*
 * Shows a live-room web page for the roomId in the Intent and lets its scripts read the logged-in
 * user through a bridge named jzAppLive. onCreate registers a login/logout receiver, wires the
 * back and share buttons, configures the WebView and loads the page. The WebViewClient records the
 * address of each page that starts loading, and getUserInfo gives out user data only when that
 * address is https on the live host. Each login or logout broadcast reloads the live address, and
 * onDestroy unregisters the receiver.
 */
package com.belvaren.videopart.junshilive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MBaseActivityForH5HasSwiper;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.util.LogUtil;

/**
 * 直播用的h5页面
 */
public class HtmlActivityForZhibo extends MBaseActivityForH5HasSwiper {
    private WebView webView;
    private String url;
    private LinearLayout ad_detail_bak;
    private RelativeLayout newdetail_share;
    private LiveItemBean bean;
    private LoginQuitBR br;
    /**
     * Address of the page that most recently started loading, written in onPageStarted and read by
     * isLivePage; volatile so a bridge call running on another thread sees the latest value.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_for_zhibo);
        Intent intent = getIntent();
        // A missing roomId extra is concatenated as the text null, so the query becomes
        // roomID=null.
        url = "https://live.example/getRoomPlayPage.action?roomID=" + intent.getStringExtra("roomId");
        bean = (LiveItemBean) intent.getSerializableExtra("bean");
        br = new LoginQuitBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.cms.quit");
        filter.addAction("com.belvaren.cms.user");
        filter.addAction("com.belvaren.cms.quit.login");
        // The three actions are received only from senders holding the custom permission, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering them; LoginQuitBR reloads the
        // page for each one.
        registerReceiver(br, filter, "com.tellerel.permission.custom.loginquit", null,
                Context.RECEIVER_NOT_EXPORTED);
        setBRPriority(10);

        ad_detail_bak = (LinearLayout) findViewById(R.id.news_detail_bak);
        newdetail_share = (RelativeLayout) findViewById(R.id.newdetail_share);
        webView = (WebView) findViewById(R.id.webview_id);
        ad_detail_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks back through the WebView history first and closes the activity only when
                // no earlier page is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        newdetail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("click share");
                // Without the room bean there is no title, description or picture to share, so the
                // tap only logs.
                if (bean != null) {
                    SharedUtil.showShares(true, null, bean.getRoomTitle(),
                            bean.getRoomDescription(), url, null,
                            bean.getRoomPic(), activity, "");
                }
            }
        });

        WebSettings settings = webView.getSettings();
        LogUtil.e("useragent:" + settings.getUserAgentString());
        // 设置可以支持缩放
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // When offline, cached content is used even if it is stale, and the network is tried only
        // when nothing is cached; when online the normal cache rules apply.
        if (MyCommonUtil.isNetworkConnected(activity)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own. Null and non-http(s)
            // addresses are dropped, a matching app-download page is dropped, and every other
            // address is loaded explicitly in this same WebView.
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String s) {
                LogUtil.e("shouldOverrideUrlLoading22222 " + s);
                if (s == null) return true;
                if (!s.startsWith("https://") && !s.startsWith("http://")) {
                    return true;
                }
                if(s.contains("a.app.qq.com/o/simple.jsp?pkgname=")){
                    return true;
                }

                paramWebView.loadUrl(s);
                return true;
            }

            public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
                currentPageUrl = s;
                super.onPageStarted(webview, s, bitmap);
            }

            public void onPageFinished(WebView webview, String s) {
                super.onPageFinished(webview, s);
            }
        });
        // Exposes the @JavascriptInterface methods below to page scripts as jzAppLive, for example
        // jzAppLive.getUserInfo().
        webView.addJavascriptInterface(this, "jzAppLive");
        //加载直播地址
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private boolean isLivePage() {
        String page = currentPageUrl;
        if (page == null || url == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri liveUri = Uri.parse(url);
        String pageHost = pageUri.getHost();
        return "https".equalsIgnoreCase(pageUri.getScheme())
                && pageHost != null
                && pageHost.equalsIgnoreCase(liveUri.getHost());
    }

    @JavascriptInterface
    public String getUserInfo() {
        // A logged-in user on the live page gets code 200 with uid, username and avatar_path. Any
        // other page, or no user, gets code 209 with an empty data array.
        if (isLivePage() && spu.getUser() != null) {
            LogUtil.e("{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"uid\":\"" + spu.getUser().getUid() + "\"," +
                    "\"username\":\"" + spu.getUser().getUsername() + "\"," +
                    "\"avatar_path\":\"" + spu.getUser().getAvatar_path() + "\"}}");
            return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"uid\":\"" + spu.getUser().getUid() + "\"," +
                    "\"username\":\"" + spu.getUser().getUsername() + "\"," +
                    "\"avatar_path\":\"" + spu.getUser().getAvatar_path() + "\"}}";
        } else {
            LogUtil.e("{\"code\":\"209\",\"msg\":\"暂无数据\",\"data\":[]}");
            return "{\"code\":\"209\",\"msg\":\"暂无数据\",\"data\":[]}";
        }
    }

    @JavascriptInterface
    public String getUserAgent() {
        return "jzapp/livepage";
    }

    @JavascriptInterface
    public void gotoLogin() {
        // Shows a prompt and opens LoginActivity on top of this page; the page itself is not
        // changed here.
        TUtils.toast("请登录");
        startActivity(new Intent(activity, LoginActivity.class));
        AAnim.ActivityStartAnimation(activity);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (br != null) {
            unregisterReceiver(br);
        }
        unregistBR();
    }

    /**
     * Each handled action reloads the live address from the start, dropping any page the user had
     * navigated to.
     */
    public class LoginQuitBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.belvaren.cms.user")) {
                //登录成功通知
                webView.loadUrl(url);
            } else if (action.equals("com.belvaren.cms.quit")) {
                //退出登录成功通知
                webView.loadUrl(url);

                LogUtil.i("setquit");
            } else if (action.equals("com.belvaren.cms.quit.login")) {
                //退出登录成功通知
                webView.loadUrl(url);
                LogUtil.i("setquitlogin");
            }
        }
    }
}
