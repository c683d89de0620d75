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
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$8 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$8(HtmlActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<CommentsCountBean> list = FjsonUtil.parseArray(json.getString("data"), CommentsCountBean.class);
            if (list != null && list.size() > 0) {
                this$0.ccBean = list.get(0);
                try {
                    this$0.cou = Integer.parseInt(this$0.ccBean.getC_num());
                } catch (NumberFormatException e) {
                    LogUtil.e("getCommentsCounts bad c_num " + this$0.ccBean.getC_num());
                }
                try {
                    this$0.pcou = Integer.parseInt(this$0.ccBean.getP_num());
                } catch (NumberFormatException e) {
                    LogUtil.e("getCommentsCounts bad p_num " + this$0.ccBean.getP_num());
                }
                this$0.zan_number_tx.setText(String.valueOf(this$0.pcou));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.i("failed msg-->" + msg);
    }
}
