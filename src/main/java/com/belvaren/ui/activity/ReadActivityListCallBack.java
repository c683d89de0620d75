/*
 * Receives the reply to ReadActivity's list request and passes a parsed JSON object to setData.
 * Unparseable replies and transport failures show as toasts.
 */
package com.belvaren.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

//加载数据
class ReadActivityListCallBack extends RequestCallBack<String> {
    final ReadActivity activity;

    static {
        CLoadernllvm.load();
    }

    ReadActivityListCallBack(ReadActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Callback for the read list request: the page goes to setData; either way the refresh circle
     * stops.
     */
    @Override
    public void onSuccess(String result) {
        ((SwipeRefreshLayout) activity.findViewById(R.id.id_swipe_ly)).setRefreshing(false);
        // A null parse result is reported as a server error, so setData only ever receives a
        // parsed object.
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null) {
            activity.setData(json);
        } else {
            TUtils.toast("服务器错误");
        }
    }

    @Override
    public void onFailure(String msg) {
        ((SwipeRefreshLayout) activity.findViewById(R.id.id_swipe_ly)).setRefreshing(false);
        // The failure text from the request layer is shown as it is.
        TUtils.toast(msg);
    }
}
