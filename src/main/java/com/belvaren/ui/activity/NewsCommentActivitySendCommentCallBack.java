/*
 * Completes a comment post for NewsCommentActivity. On code 200 it clears the box, points the
 * reply target back at the main comment and reloads the replies from page 1. It also posts a
 * CommentRefreshEvent on the default EventBus.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.event.CommentRefreshEvent;
import com.belvaren.utils.TUtils;
import org.greenrobot.eventbus.EventBus;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

//完成发布动作
class NewsCommentActivitySendCommentCallBack extends RequestCallBack<String> {
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivitySendCommentCallBack(NewsCommentActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Answer of the publish request: on success the thread reloads.
     */
    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            TUtils.toast("评论成功");
            activity.et_pinglun_id.setText("");
            // Resetting replycid and the hint cancels any reply target picked by tapping a reply,
            // so the next post answers the main comment.
            activity.replycid = activity.commentBean.getCid();
            activity.et_pinglun_id.setHint("回复 " + activity.commentBean.getNickname());
            // Page is set to 1 before getInfoFromServer, so the replies callback replaces the list
            // and the new comment appears.
            activity.Page = 1;
            activity.getInfoFromServer();
            CommentRefreshEvent event = new CommentRefreshEvent();
            event.setRefresh(true);
            // Because the event goes to the default bus, any subscriber registered there for
            // CommentRefreshEvent receives it.
            EventBus.getDefault().post(event);
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String ex) {
        // The failure toast is fixed text, and the box keeps what was typed, so the user can send
        // again.
        TUtils.toast("发表评论失败");
    }
}
