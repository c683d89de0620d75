/*
 * Handles the reply to posting a comment. On code 200 it confirms with a toast, empties the
 * comment box, hides the soft keyboard and posts a CommentRefreshEvent on the default EventBus.
 * Any other parsed reply shows the server's msg, and a transport failure shows a fixed toast.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import com.belvaren.modle.event.CommentRefreshEvent;
import com.belvaren.utils.TUtils;
import org.greenrobot.eventbus.EventBus;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of posting a comment: on success the box is cleared and comments and counts reload. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2SendCommentCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2SendCommentCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            TUtils.toast("评论成功");
            activity.et_pinglun_id.setText("");
            // The keyboard is hidden through the comment box's window token, so it closes
            // whichever view currently has focus in that window.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.et_pinglun_id.getWindowToken(), 0);
            // Nothing is reloaded here directly. Refreshing the comments is left to the
            // subscribers of CommentRefreshEvent, and posting an event with refresh true is the
            // only signal sent.
            CommentRefreshEvent event = new CommentRefreshEvent();
            event.setRefresh(true);
            EventBus.getDefault().post(event);
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        // The box keeps its text on failure, so the user can send it again.
        TUtils.toast("发表评论失败");
    }
}
