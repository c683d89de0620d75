/*
 * Handles the reply to posting a comment. On code 200 it shows a success toast, empties
 * et_pinglun_id, hides the soft keyboard and asks HtmlActivity to reload the comment count. Other
 * codes show the server's msg, and network failures show their message.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivitySendCommentCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivitySendCommentCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            TUtils.toast("评论成功");
            activity.et_pinglun_id.setText("");
            // The comment box's window token names the window whose keyboard is hidden; the 0 flag
            // adds no hide options.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.et_pinglun_id.getWindowToken(), 0);
            activity.getCommentsCounts();
        } else if (json != null) {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
