/*
 * Fills the activity's comment adapter from a comment list reply, passing activity.isClear along,
 * then resets isClear and calls setData().
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.CommentBean;
import java.util.List;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the comment list request: fills the comments under the article. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2CommentListCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2CommentListCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            // An unparsable body returns before isClear is reset or setData runs, so the next
            // reply still sees the old flag.
            return;
        }
        if (200 == json.getIntValue("code")) {
            List<CommentBean> comments = FjsonUtil.parseArray(json.getString("data"), CommentBean.class);
            activity.commAdapter.appendData(comments, activity.isClear);
        } else if (activity.isClear) {
            // A non-200 reply on a load with isClear set empties the adapter; otherwise it keeps
            // what is shown.
            activity.commAdapter.clear();
        }
        activity.isClear = false;
        activity.setData();
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getCommentList failed " + msg);
    }
}
