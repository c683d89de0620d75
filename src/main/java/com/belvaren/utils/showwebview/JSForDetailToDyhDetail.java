/*
 * Bridge that page JavaScript calls to open a subscription account's detail screen. goForMediaList
 * stores the given id in the shared bean, and getDyhBean posts it to the writer-info endpoint. The
 * asynchronous success callback parses the "data" object, replaces the bean with the result and
 * starts DingYueHaoDetailActivity with it. Because the bean is replaced, the next call sets the id
 * on the bean fetched last time.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class JSForDetailToDyhDetail {
    private Activity activity;
    protected HttpUtils httpUtils;
    /**
     * Holds the id to request and, after a successful fetch, the parsed response that was passed
     * on to the detail screen.
     */
    private DingYueHaoBean bean;

    public JSForDetailToDyhDetail(Activity activity) {
        this.activity = activity;
        httpUtils = new HttpUtils();
        bean = new DingYueHaoBean();
    }

    /**
     * Called from page JavaScript. On Android such calls arrive on a WebView background thread,
     * not the UI thread.
     */
    @JavascriptInterface
    public void goForMediaList(String did, String title) {
        bean.setDid(did);
        getDyhBean();
    }

    private void getDyhBean() {
        LogUtil.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        // The stored id is sent under the "uid" key.
        params.addBodyParameter("uid", bean.getDid());
        // The viewer's own id is added only when a user is stored, so requests made while logged
        // out omit "nowuid".
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://news-api.example/jhxtapi//api.php?s=/Writer/writerInfo", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getDYHBean-->" + result);
                        JSONObject json = FjsonUtil
                                .parseObject(result);
                        // A null parse result and a missing or unparsable "data" object both end
                        // in the same error toast, and no screen is opened.
                        if (json != null) {
                            DingYueHaoBean data = FjsonUtil.parseObject(json.getString("data"), DingYueHaoBean.class);
                            if (data == null) {
                                TUtils.toast("服务器错误");
                                return;
                            }
                            bean = data;
                            Intent intent = new Intent();
                            // The bean goes to the new activity as the "bean" extra, so
                            // DingYueHaoBean must be serialisable through an Intent.
                            intent.putExtra("bean", bean);
                            intent.setClass(activity, DingYueHaoDetailActivity.class);
                            activity.startActivity(intent);
                        } else {
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A request failure is only logged; the page gets no feedback.
                        LogUtil.e("DYHBean get error");
                    }
                });

    }


}
