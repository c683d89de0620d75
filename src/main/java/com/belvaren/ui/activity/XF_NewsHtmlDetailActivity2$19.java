package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import com.belvaren.modle.CommentBean;
import java.util.List;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the comment list request: fills the comments under the article. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$19 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$19(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            List<CommentBean> comments = FjsonUtil.parseArray(json.getString("data"), CommentBean.class);
            this$0.commAdapter.appendData(comments, this$0.isClear);
        } else if (this$0.isClear) {
            this$0.commAdapter.clear();
        }
        this$0.isClear = false;
        this$0.setData();
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getCommentList failed " + msg);
    }
}
