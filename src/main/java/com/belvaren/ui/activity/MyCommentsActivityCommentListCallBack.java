/*
 * Handles the server's answer to a comments-list request for MyCommentsActivity: it stops both the
 * pull-down and pull-up indicators, updates the adapter according to the response code, then
 * toggles the empty text. The activity's mFlagRefresh and Page fields are set by the refresh and
 * load-more listeners before each request. They decide whether rows replace or extend the list,
 * and which page is rolled back on failure.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import java.util.ArrayList;

// Java now; no code looks this class or its fields up by name
class MyCommentsActivityCommentListCallBack extends RequestCallBack<String> {
    final MyCommentsActivity activity;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    MyCommentsActivityCommentListCallBack(MyCommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * 200 fills the list (a refresh replaces it), 202 is the end, 209 an empty list; the empty
     * text shows while the list has no rows.
     */
    @Override
    public void onSuccess(String result) {
        // Both indicators are finished whichever one started the request and whether or not the
        // body parses, so neither spinner is left running.
        activity.mycomments_smart_layout.finishRefresh();
        activity.mycomments_smart_layout.finishLoadMore();
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            TUtils.toast("服务器错误");
            return;
        }
        switch (json.getIntValue("code")) {
            case 200:
                // The second argument is mFlagRefresh, which is true after a pull-down and false
                // after a pull-up, so the same call serves both the first page and later pages.
                activity.adapter.appendData(FjsonUtil.parseArray(json.getString("data"), CommentBean.class), activity.mFlagRefresh);
                activity.adapter.notifyDataSetChanged();
                break;
            case 209:
                // An empty answer to a load-more leaves the rows as they are. Only a refresh
                // passes an empty list with true, so old rows do not stay on screen.
                if (activity.mFlagRefresh) {
                    activity.adapter.appendData(new ArrayList<CommentBean>(), true);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            // A 201 code is accepted silently, with no toast and no adapter change, though the
            // empty-text check below still runs.
            case 201:
                break;
            default:
                TUtils.toast(json.getString("msg"));
                break;
        }
        activity.pushmsg_tv_empty.setVisibility(activity.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String error) {
        // Undoes the increment made by the load-more listener so the next pull asks for the same
        // page again; for example, Page 3 fails and goes back to 2. A refresh keeps Page at 1.
        if (!activity.mFlagRefresh && activity.Page > 1) {
            activity.Page--;
        }
        activity.mycomments_smart_layout.finishRefresh();
        activity.mycomments_smart_layout.finishLoadMore();
        TUtils.toast(error);
    }
}
