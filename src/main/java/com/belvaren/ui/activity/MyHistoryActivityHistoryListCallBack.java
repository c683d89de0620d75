/*
 * Receives one page of MyHistoryActivity's history: it stops the swipe spinner, clears the adapter
 * when page 1 came back with code 200 or 209, and passes the parsed object to the activity's
 * setData. The page field is raised by the scroll listener and reset by the refresh listener; it
 * is rolled back here when a request fails.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * Request callback with a String body. Success and failure are both handled here in Java for activity.
 */
class MyHistoryActivityHistoryListCallBack extends RequestCallBack<String> {
    final MyHistoryActivity activity;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivityHistoryListCallBack(MyHistoryActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onSuccess(String result) {
        // The spinner is stopped before parsing, so it ends even when the body cannot be read.
        activity.swiperefresh_history.setRefreshing(false);
        JSONObject obj = FjsonUtil.parseObject(result);
        if (obj == null) {
            TUtils.toast("服务器错误");
            return;
        }
        // appendData(list, 1) only appends, so a first page replaces what is shown.
        if (activity.page == 1 && (obj.getIntValue("code") == 200 || obj.getIntValue("code") == 209)) {
            activity.adapter.clearAll();
            activity.adapter.notifyDataSetChanged();
        }
        activity.setData(obj);
    }

    @Override
    public void onFailure(String msg) {
        // Lowering page undoes the scroll listener's increment. For example, a failed page 4 goes
        // back to 3, and the next upward swipe asks for page 4 again. A failed page 1 stays at 1.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.swiperefresh_history.setRefreshing(false);
        TUtils.toast(msg);
    }
}
