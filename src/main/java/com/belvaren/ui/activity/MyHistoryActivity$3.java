package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * Request callback with a String body. Success and failure are both handled natively for this$0.
 */
class MyHistoryActivity$3 extends RequestCallBack<String> {
    final MyHistoryActivity this$0;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$3(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public void onSuccess(String result) {
        this$0.swiperefresh_history.setRefreshing(false);
        JSONObject obj = FjsonUtil.parseObject(result);
        if (obj == null) {
            TUtils.toast("服务器错误");
            return;
        }
        // appendData(list, 1) only appends, so a first page replaces what is shown.
        if (this$0.page == 1 && (obj.getIntValue("code") == 200 || obj.getIntValue("code") == 209)) {
            this$0.adapter.clearAll();
            this$0.adapter.notifyDataSetChanged();
        }
        this$0.setData(obj);
    }

    @Override
    public void onFailure(String msg) {
        if (this$0.page > 1) {
            this$0.page--;
        }
        this$0.swiperefresh_history.setRefreshing(false);
        TUtils.toast(msg);
    }
}
