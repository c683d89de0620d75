/*
 * Shows one forum thread in a plain Android WebView and lets the user post a reply to it. onCreate
 * configures the WebView and fetches the thread page with a form POST carrying the "tid" extra
 * from the launching Intent. The same tid is sent again by getServeInfo when the send button is
 * tapped. onClick checks the reply text first and only then passes it to getServeInfo.
 * getServeInfo needs a logged-in user from spu, sends the reply through httpUtils, and turns the
 * server's JSON "code" into a toast.
 */
package com.belvaren.ui.fragments.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.MBaseActivity;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ForumWebviewActivity2 extends MBaseActivity {
    /**
     * Thread id read once from the Intent in onCreate; it is the "tid" in both the page POST and
     * the reply request, and stays null when the extra is absent.
     */
    private String tid;

    @ViewInject(R.id.forum_title_content)
    TextView forum_title_content;
    @ViewInject(R.id.forum_ll_back)
    LinearLayout forum_ll_back;
    @ViewInject(R.id.forum_detail_wv)
    WebView forum_detail_wv;
    @ViewInject(R.id.forum_detail_send)
    ImageView forum_detail_send;
    @ViewInject(R.id.forum_detail_comm)
    TextView forum_detail_comm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forum_webview_layout2);
        // xUtils fills the @ViewInject fields and binds the @Event handler here, so no view field
        // may be used before this call.
        x.view().inject(this);
        tid=getIntent().getStringExtra("tid");
        WebSettings webSetting = forum_detail_wv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Cached copies of the thread page are preferred whenever one exists, and the network is
        // used only on a cache miss.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAllowFileAccess(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许Http与Https混合使用
        // Every link the page opens, including other hosts, is loaded into this same WebView;
        // returning true stops the engine's default handling.
        forum_detail_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("url-->" + url);
                view.loadUrl(url);
                return true;
            }
        });
        //用POST方法
        String postData = "tid="+tid ;
        // The body is the form string "tid=<tid>" encoded with the platform default charset, so a
        // missing extra is posted as "tid=null".
        forum_detail_wv.postUrl("http://board.example/appapi/t_forum_viewthread.php", postData.getBytes());
    }


    /**
     * Wired by xUtils to the back row and the send icon; the method's name and private access do
     * not matter to that binding.
     */
    @Event(value = {R.id.forum_ll_back,R.id.forum_detail_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_ll_back:
                finish();
                break;
            case R.id.forum_detail_send:
                String content = forum_detail_comm.getText().toString();
                // A blank reply shows a toast and returns before the trailing finish(), so the
                // screen stays open for editing.
                if (TextUtils.isEmpty(content)) {
                    LogUtil.i("回复内容不能为空");
                    TUtils.toast("回复内容不能为空");
                    return;
                } else if (content.getBytes().length < 10) {
                    TUtils.toast("回复内容太短");
                    return;
                } else {
                    getServeInfo(content);
                }
                // After a reply is handed to getServeInfo, control falls through to finish(). The
                // activity closes while the request is still pending, so the callback's toasts
                // must not depend on this screen.
                break;
        }
        finish();
    }

    private void getServeInfo(String content) {

        // Without a stored user the reply is dropped with a login toast. onClick still finishes
        // the activity afterwards.
        if (spu.getUser() == null) {
            TUtils.toast("请登录！");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", tid);//模块
        params.addBodyParameter("uid", spu.getUser().getUid());//用户userID
        params.addBodyParameter("message", content);
        LogUtil.i("fid---->" + tid + "message----->" + content);
        // The reply is posted as form fields "tid", "uid" and "message" to the replythread
        // endpoint with action=reply.
        httpUtils.send(HttpMethod.POST, "https://board.example/appapi/t_forum_replythread.php?action=reply", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("回帖结果-->" + result);
                try {
                    JSONObject object = JSONObject.parseObject(result);
                    // getIntValue is read once per branch. 20000 means success, 40000 shows the
                    // account-not-activated message, and 41012 or 41016 both show the
                    // no-permission message.
                    if (20000 == object.getIntValue("code")) {//成功返回20000
                        TUtils.toast("回帖成功");
                    } else if (40000 == object.getIntValue("code")) {
                        TUtils.toast("用户未激活,请去官网激活");
                    } else if (41012 == object.getIntValue("code") || 41016 == object.getIntValue("code")) {
                        TUtils.toast("没有权限");
                    } else {

                        // Any other code shows the server's own "msg" text. The application
                        // context is used because the activity has usually finished by the time
                        // this runs.
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    TUtils.toast("回帖失败");
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtil.i("failed!");
                TUtils.toast("回帖失败");
            }
        });
    }
}
