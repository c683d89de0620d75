/*
 * On code 200 it parses data into a CommentsCountBean list and keeps the first item in
 * activity.ccBean. It copies that item's two counts into cou and pcou, then shows pcou in
 * zan_number_tx. A failure, another code or an empty list leaves everything unchanged.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.modle.CommentsCountBean;

import java.util.List;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivityCommentsCountCallBack extends RequestCallBack<String> {
    final HtmlActivity activity;

    HtmlActivityCommentsCountCallBack(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        // Runs once, when the class is first initialized.
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<CommentsCountBean> list = FjsonUtil.parseArray(json.getString("data"), CommentsCountBean.class);
            // An empty or unparsable list leaves ccBean and both counts as they were.
            if (list != null && list.size() > 0) {
                activity.ccBean = list.get(0);
                try {
                    // A c_num that isn't numeric is logged and cou keeps its old value: "12" sets
                    // cou to 12, while "abc" leaves it unchanged.
                    activity.cou = Integer.parseInt(activity.ccBean.getC_num());
                } catch (NumberFormatException e) {
                    LogUtil.e("getCommentsCounts bad c_num " + activity.ccBean.getC_num());
                }
                try {
                    // A p_num that isn't numeric is handled the same way, leaving pcou as it was.
                    activity.pcou = Integer.parseInt(activity.ccBean.getP_num());
                } catch (NumberFormatException e) {
                    LogUtil.e("getCommentsCounts bad p_num " + activity.ccBean.getP_num());
                }
                // Shows pcou even when p_num failed to parse, so the earlier count stays on
                // screen.
                activity.zan_number_tx.setText(String.valueOf(activity.pcou));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        // A request failure is only logged; the counts on screen stay as they were.
        LogUtil.i("failed msg-->" + msg);
    }
}
