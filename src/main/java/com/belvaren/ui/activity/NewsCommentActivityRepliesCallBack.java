/*
 * Handles a page of replies for NewsCommentActivity. Rows from a 200 answer go to the adapter,
 * replacing the existing rows when Page is 1 and adding to them otherwise.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.CommentBean;
import java.util.List;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

//评论列表请求
class NewsCommentActivityRepliesCallBack extends RequestCallBack<String> {
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivityRepliesCallBack(NewsCommentActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Answer of the reply list request: page 1 replaces the replies, later pages append.
     */
    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<CommentBean> replies = FjsonUtil.parseArray(json.getString("data"), CommentBean.class);
            // Page == 1 is passed as the replace flag to appendData, so a first-page reload drops
            // the old rows.
            activity.adapter.appendData(replies, activity.Page == 1);
        } else if (json != null && activity.Page == 1) {
            // A non-200 answer for the first page clears the list by passing null with true. For
            // later pages such answers are ignored, as is any body that does not parse.
            activity.adapter.appendData(null, true);
        }
    }

    @Override
    public void onFailure(String ex) {
        // Failures are only logged, so the user sees nothing and the list stays as it was.
        LogUtil.e("getmoreComment failed " + ex);
    }
}
