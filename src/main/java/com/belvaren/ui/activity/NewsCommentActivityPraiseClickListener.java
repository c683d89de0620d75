/*
 * Sends a like for the comment shown in NewsCommentActivity. When the server accepts it, the like
 * icon is marked and the count is shown raised by one. The user must be logged in; otherwise only
 * a toast appears and no request is sent.
 */
package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

//回复评论
class NewsCommentActivityPraiseClickListener implements View.OnClickListener {
    /**
     * Outer activity the reply click acts on, set once in the constructor.
     */
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivityPraiseClickListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getUser is read again below for the uid, so this login check must come first.
        if (SPUtil.getInstance().getUser() == null) {
            TUtils.toast("请先登录！");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("cid", activity.commentBean.getCid());
        activity.httpUtils.send(HttpMethod.POST, "https://newsapp.example/jhxtapi//api.php?s=/Praise/praiseOnComment", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = FjsonUtil.parseObject(result);
                if (json != null && 200 == json.getIntValue("code")) {
                    activity.xf_newshtmldetail_iv_zan.setSelected(true);
                    // The shown count is commentBean's praise string parsed and increased by one;
                    // for example, 7 becomes 8.
                    activity.zan_number_tx.setText(String.valueOf(Integer.parseInt(activity.commentBean.getPraise()) + 1));
                    TUtils.toast("点赞成功");
                } else if (json != null) {
                    TUtils.toast(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message from the request is ignored, and the toast always shows the
                // same fixed text.
                TUtils.toast("网络连接失败");
            }
        });
    }
}
