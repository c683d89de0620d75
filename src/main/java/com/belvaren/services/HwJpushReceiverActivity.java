/*
 * Handles a tap on a push notification. If the App singleton reports no in-app initialisation yet,
 * it first sets up the third-party SDKs the app relies on. It then reads the message JSON from the
 * intent, reports the open to JPush, parses the nested extras and routes by atype to a news page
 * or a complaint detail page. Every path finishes this activity, but the headline case finishes
 * only after an HTTP callback. That callback fetches account data and opens its detail page.
 */
package com.belvaren.services;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.BaseActivity;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.fragments.tsbl.Tsbl_DetailActicvity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MediaLoader;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.ng.antihijack.AntiActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class HwJpushReceiverActivity extends BaseActivity {
    private static final String TAG = "OpenClickActivity";
    /**
     * These are the keys read from the notification message JSON.
     */
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK set-up block runs only when App says it has not initialised yet. Once it has, a
        // notification tap goes straight to routing.
        if (!App.getInstance().isInitInApp()) {
            Album.initialize(AlbumConfig.newBuilder(getApplicationContext())
                    .setAlbumLoader(new MediaLoader())
                    .build());
            //升级相关设置
            Beta.autoInit = false;
            Beta.enableNotification = true;
            AntiActivity.AntiInit(App.getInstance(), getApplicationContext());
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
            MobSDK.init(this);
            ShareSDK.removeCookieOnAuthorize(true);
            MobSDK.submitPolicyGrantResult(true, null);
            StatService.setAuthorizedState(getApplicationContext(), true);
            JCollectionAuth.setAuth(getApplicationContext(), true);

            JVerificationInterface.setDebugMode(true);
            JVerificationInterface.init(getApplicationContext(), new RequestCallback<String>() {
                @Override
                public void onResult(int code, String result) {
                    LogUtil.d("极光认证初始化code--》" + code + "--->msg:" + result);
                }
            });
            // The pre-login call waits up to 5000 ms. Only result code 7000 stores true in App;
            // any other code stores false.
            JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
                @Override
                public void onResult(final int code, String content, JSONObject jsonObject) {
                    if (code == 7000) {
                        App.getInstance().setPreloginSuccess(true);
                    } else {
                        App.getInstance().setPreloginSuccess(false);
                    }
                }
            });
            // The push alias is set only when a stored user exists, using that user's uid.
            if (spu.getUser() != null) {
                JPushInterface.setAlias(getApplicationContext(), spu.getUser().getUid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtil.i("arg0-->" + i + " arg1-->" + s);
                        if (set != null) {
                            for (String aSet : set) {
                            }
                        }
                    }
                });
            }
        }
        // Routing runs whether or not the set-up block ran.
        handleOpenClick();
    }

    // 处理点击事件
    private void handleOpenClick() {
        String content = null;
        Log.d(TAG, "用户点击打开了通知");
        // The intent's data URI string is tried first, and the JMessageExtra extra is used only
        // when that is empty.
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }

        // 没有 data 时从 extras 的 JMessageExtra 中取消息内容
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + String.valueOf(content));
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        // get msg params
        try {
            // Missing keys do not throw here: optString gives an empty string and optInt gives 0.
            // Only a content string that is not JSON reaches the catch below.
            JSONObject msgContent = new JSONObject(content);
            String extras = msgContent.optString(KEY_EXTRAS);
            String title = msgContent.optString(KEY_TITLE);
            String msgID = msgContent.optString(KEY_MSGID);
            int whichPushSDK = msgContent.optInt(KEY_WHICH_PUSH_SDK);

            // 上报点击事件的msgID
            JPushInterface.reportNotificationOpened(this, msgID, (byte) whichPushSDK);

            // n_extras holds a second JSON string, parsed with fastjson. Routing requires a
            // non-empty atype and a data object, otherwise the activity just finishes.
            com.alibaba.fastjson.JSONObject jsonObject = FjsonUtil.parseObject(extras);
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("atype"))
                    || jsonObject.getJSONObject("data") == null) {
                finish();
                return;
            }
            String atype = jsonObject.getString("atype");
            // 跳转应用内指定页面
            if ("1".equals(atype)) {
                Intent intent = new Intent();
                NewsBean newsBean = new NewsBean();
                com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                // json_url fills both the json_url and newsurl fields, and newsurl is what later
                // becomes the url extra.
                newsBean.setNid(data.getString("nid"));
                newsBean.setTitle(title);
                newsBean.setRtype(data.getString("rtype"));
                newsBean.setIsHeadLine(data.getString("isHeadLine"));
                newsBean.setCelebrityid(data.getString("celebrityid"));
                newsBean.setJson_url(data.getString("json_url"));
                newsBean.setType(data.getString("type"));
                newsBean.setTid(data.getString("tid"));
                newsBean.setNewsurl(data.getString("json_url"));
                newsBean.setDid(data.getString("did"));
                newsBean.setH5type(data.getString("h5type"));
                intent.putExtra("newbean", newsBean);
                intent.putExtra("from", "push");
                //百度移动统计通知栏点击打开相关
                intent.putExtra("Baidu_mtj_push_call", true);
                intent.putExtra("Baidu_mtj_push_msg", title);
                // For headline items the intent built above is dropped. The account lookup takes
                // over and this activity stays open until its callback finishes it.
                if (newsBean.getIsHeadLine() != null && "1".equals(newsBean.getIsHeadLine())) {
                    getDyhBean(newsBean.getCelebrityid());
                    return;
                }
                // The rtype values route as follows: 1, 5 and 6 open the HTML news detail, 2 opens
                // the album with did, 3 opens HtmlActivity and 4 opens the topic page. 7 depends
                // on h5type, so for example rtype 7 with h5type 0 goes to HtmlActivity. Any other
                // rtype, including a missing one, opens WebViewActivity with the url.
                if ("1".equals(newsBean.getRtype())) {//文图新闻list
                    intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
                } else if ("2".equals(newsBean.getRtype())) {//图集新闻list
                    intent.putExtra("did", newsBean.getDid());
                    intent.setClass(this, NewsAlbumActivity.class);
                } else if ("3".equals(newsBean.getRtype())) {//pdf新闻list
                    intent.setClass(this, HtmlActivity.class);
                } else if ("4".equals(newsBean.getRtype())) {//专题新闻list
                    intent.setClass(this, ZhuanTiActivityNew.class);
                } else if ("5".equals(newsBean.getRtype())) {//video
                    intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
                } else if ("6".equals(newsBean.getRtype())) {
                    intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
                }
                //往期热点跳转
                else if ("7".equals(newsBean.getRtype())) {
                    //1是直播新详情页
                    if ("1".equals(newsBean.getH5type())) {
                        intent.putExtra("url", newsBean.getNewsurl());
                        intent.setClass(this, WebViewActivityForZhibo.class);
                    } else {
                        intent.setClass(this, HtmlActivity.class);
                    }

                } else {
                    intent.putExtra("url", newsBean.getNewsurl());
                    intent.setClass(this, WebViewActivity.class);
                }
                startActivity(intent);
                finish();
            } else if ("2".equals(atype)) {//投诉报料
                Intent intent = new Intent(this, Tsbl_DetailActicvity.class);
                intent.putExtra("id", jsonObject.getJSONObject("data").getString("id"));
                intent.putExtra("rec", "pushservice");
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            finish();
        }
    }

    /**
     * POSTs the account uid and this device's UUID, then parses the response's data field into a
     * DingYueHaoBean. A parse failure at either level shows the server-error toast, and a network
     * failure only logs. Every outcome finishes this activity.
     */
    private void getDyhBean(String uid) {
        LogUtil.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHBean-->" + result);
                com.alibaba.fastjson.JSONObject jsonObject = FjsonUtil.parseObject(result);
                if (jsonObject != null) {
                    DingYueHaoBean bean = FjsonUtil.parseObject(jsonObject.getString("data"), DingYueHaoBean.class);
                    if (bean == null) {
                        TUtils.toast("服务器错误");
                        finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    intent.setClass(HwJpushReceiverActivity.this, DingYueHaoDetailActivity.class);
                    // NEW_TASK is set on this launch because it starts from an asynchronous
                    // callback.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    TUtils.toast("服务器错误");
                    finish();
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("DYHBean get error");
                finish();
            }
        });
    }

    /**
     * Maps the rom_type byte to a push channel name. Values with no case, such as 5, keep the
     * initial value jpush.
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name = "jpush";
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                break;
        }
        return name;
    }
}
