/*
 * Hosts a forum page in a WebView and signs the current user in to it by passing an encrypted user
 * record in the URL. Control starts in onActivityCreated, which configures the WebView, exposes
 * three JavaScript bridges and picks the first URL to load. The shared loadtimes counter then
 * tells onPageFinished whether to follow that page with one load of forumurl. Links tapped in the
 * page never navigate in place; they open either a login screen or a separate browser screen. File
 * uploads requested by the page go through a photo picker, whose result returns in
 * onActivityResult and is handed to whichever callback the WebView left pending.
 */
package com.belvaren.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.EncryptUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.showwebview.JSForLunTanShare;
import com.belvaren.utils.showwebview.JSForLuntanDismissDialog;
import com.belvaren.utils.showwebview.JSIForLoginAndQuit;
import com.tellerel.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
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

public class LuohuZhengwuFragment extends BaseFragment {

    @ViewInject(R.id.fru_sv2)
    private WebView fru_sv;
    private Gson gson;
    private CustomProgressDialog dialog;

    /**
     * Drives the follow-up load in onPageFinished: -1 means no follow-up, while 1 and -2 each
     * trigger one load of forumurl and then move to 2 and -3, where nothing more happens. For
     * example, a user with a quick-login URL starts at 1, so finishing that page loads forumurl
     * exactly once.
     */
    private int loadtimes = 1;

    /**
     * resetForumurl rebuilds this as forumurl_init plus an encrypted content query, and
     * forumurl_init keeps the bare address it is built from.
     */
    public String forumurl = "https://portal.example/item.html";
    public String forumurl_init = "https://portal.example/item.html";
    /**
     * Pending file-chooser callbacks: the single-Uri form comes from openFileChooser and the array
     * form from onShowFileChooser. onActivityResult answers whichever is set, checking the array
     * one first.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luohu_zhengwu, container, false);
        // Fills the @ViewInject fields, so fru_sv is set only after this call.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebSettings settings = fru_sv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes gives an application cache of 8 MiB.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);

        // Loads the current forumurl before any client or bridge is attached; the branch at the
        // end of this method issues the load the login flow depends on.
        initForumurl();
        setJsInterface();
        // 加载网络地址
        fru_sv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Logs only whether a cookie exists for the finished URL, not the cookie itself.
                LogUtil.e("Cookies present = " + (CookieManager.getInstance().getCookie(url) != null));
                super.onPageFinished(webView, url);
                if(loadtimes!=-1){
                    if(loadtimes==1){
                        fru_sv.loadUrl(forumurl);
                        loadtimes++;
                    }else if(loadtimes==-2){
                        fru_sv.loadUrl(forumurl);
                        loadtimes--;
                    }
                }
            }

            // Returning true for every URL keeps the WebView on its current page. A signed-out
            // user is sent to LoginActivity; anyone else gets the URL opened in BaozhiActivity as
            // the npurl extra, with the share logo hidden.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("npurl", url);
                    intent.putExtra("title", "福田家园网");
                    intent.putExtra("showsharelogo", false);
                    intent.setClass(activity,BaozhiActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        fru_sv.setWebChromeClient(new MyWebChromeClient(){
            // Shows the page's alert text as a toast instead of a dialog. Cancelling the JsResult
            // completes the script's alert call, and returning true suppresses the default dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TUtils.toast(message);
                result.cancel();
                return true;
            }
        });

        clearWebViewCache();
        // A logged-in user first gets forumurl rebuilt with their details. If the user has a
        // quick-login URL, that page loads first with loadtimes at 1, so onPageFinished follows it
        // with forumurl; otherwise forumurl loads directly with follow-ups off.
        if (spu.getUser() != null) {
            loadtimes = 0;
            resetForumurl();
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());// 获取快速登录自动登录的地址
                loadtimes++;
            } else {
                loadtimes=-1;
                fru_sv.loadUrl(forumurl);
            }
        } else {
            loadtimes=-1;
            fru_sv.loadUrl(forumurl);
        }
    }

    /**
     * Exposes the dialog-dismiss, login/quit and share objects to page scripts as dismisspdialog,
     * loginorquit and shareforforum. Each call creates a new progress dialog and stores it in
     * dialog, so showDialog and disMissDialog act on the same dialog the latest bridge can
     * dismiss.
     */
    private void setJsInterface() {

        JSForLunTanShare share = new JSForLunTanShare(activity);// 分享
        JSIForLoginAndQuit quit = new JSIForLoginAndQuit(activity);
        dialog = CustomProgressDialog.createDialog(activity,false);
        JSForLuntanDismissDialog dialogs = new JSForLuntanDismissDialog(dialog);

        fru_sv.addJavascriptInterface(dialogs, "dismisspdialog");
        fru_sv.addJavascriptInterface(quit, "loginorquit");
        fru_sv.addJavascriptInterface(share, "shareforforum");
    }

    public void initForumurl() {
        fru_sv.loadUrl(forumurl);
    }

    /**
     * Requires a logged-in user, since every field is read from spu.getUser(). The user becomes
     * JSON in field order uid, nickname, mobile, and Gson's defaults leave out null fields. That
     * JSON is encrypted to Base64, giving forumurl_init + "?content=" + that string.
     */
    public void resetForumurl() {
        gson = new Gson();
        UserMsg msg = new UserMsg();
        msg.setUid(spu.getUser().getUid());
        msg.setMobile(spu.getUser().getMobile());
        msg.setNickname(spu.getUser().getNickname());
        String callback = gson.toJson(msg);
        String contentjs = callback;
        // 加密
        String content1 = EncryptUtils.encryptString2Base64(contentjs, "KEY_PLACEHOLDER_", "IV_PLACEHOLDER__");
        forumurl = forumurl_init + "?content="+content1;
        LogUtil.e("" + contentjs + " == content");
    }

    /**
     * Re-registers the bridges and closes any progress dialog, then reloads the forum with the
     * user's encrypted record. When signed out, it loads forumurl with follow-ups off; loadtimes
     * is left unchanged when a user is present.
     */
    public void startLogin() {
        setJsInterface();
        disMissDialog();
        if (spu.getUser() != null) {
            resetForumurl();
            fru_sv.loadUrl(forumurl);
        } else {
            loadtimes=-1;
            fru_sv.loadUrl(forumurl);
        }
    }

    /**
     * 显示加载dialog
     */
    public void showDialog(){
        // Reuses the existing dialog when there is one; the back key cannot dismiss it.
        if(dialog==null)
            dialog = CustomProgressDialog.createDialog(activity,false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 消除加载dialog
     */
    public void disMissDialog(){
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Payload for resetForumurl. Gson writes its fields under these exact names, so renaming them
     * changes the JSON the forum receives.
     */
    public static class UserMsg {
        String uid;  // 用户id
        String nickname;  // 用户昵称
        String mobile;  // 用户电话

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
    }

    /**
     * Loads whatever forumurl currently holds, which after resetForumurl still carries the content
     * query. It then sets loadtimes to -1 so that page gets no follow-up load.
     */
    public void startQuit() {
        initForumurl();
        setJsInterface();
        disMissDialog();
        loadtimes=-1;
        clearWebViewCache();
    }

    /**
     * 发送退出消息给服务器端
     */
    private void sendQuitMessageToServer() {
        // Posts a request with no parameters to the logout endpoint. On success, the first entry
        // of the urllist array is loaded with loadtimes at -2, so onPageFinished loads forumurl
        // once afterwards. A missing body or an empty list stops there, and a failure only shows a
        // network toast.
        RequestParams params = new RequestParams();
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i("login-failed");
                        TUtils.toast("网络连接中断");
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("login-success-->" + result);
                        LogUtil.e("login-success-->https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut");
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject == null) return;
                        List<String> urllist = FjsonUtil.parseArray(jsonObject.getString("urllist"), String.class);
                        if (urllist == null || urllist.isEmpty()) return;
                        LogUtil.e("" + urllist.get(0));
                        loadtimes=-2;
                        fru_sv.loadUrl(urllist.get(0));
                    }
                });
    }

    /**
     * The three openFileChooser overloads serve WebView callers that pass a single-Uri callback.
     * onShowFileChooser serves the array form and returns true to promise a later answer through
     * mFilePathCallback.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
        {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.e("onShowFileChooser");
            mFilePathCallback = filePathCallback;
            choosePicture();
            return true;
        }
    }

    /**
     * Lets the user pick one image, with the camera and GIFs allowed and preview off. Starting it
     * with this fragment routes the result to onActivityResult below, which checks the same
     * request code.
     */
    private void choosePicture(){
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, this, 0x00E9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The array callback is always answered and then cleared. A cancelled pick or a different
        // request code sends null, so the page learns the choice ended.
        if(mFilePathCallback!=null){
            Uri[] uris = null;
            if(resultCode == Activity.RESULT_OK && requestCode == 0x00E9){
                ArrayList<String> pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected path is used, matching the photo count of one.
                uris = new Uri[]{Uri.fromFile(new File(pathList.get(0)))};
            }
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
            return;
        }
        // For the single-Uri callback, a successful pick sends the file Uri and clears the field;
        // any other result sends null.
        if(mUploadMessage==null)
            return;
        Uri uri = null;
        if(resultCode == Activity.RESULT_OK && requestCode == 0x00E9){
            ArrayList<String> pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            uri = Uri.fromFile(new File(pathList.get(0)));
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }else{
            mUploadMessage.onReceiveValue(uri);
        }
    }

    public void clearWebViewCache(){
    }
}
