package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import org.xutils.common.util.LogUtil;
import android.text.TextUtils;
import com.belvaren.modle.CommentsCountBean;
import java.util.List;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Answer of the counts request: comment and praise counts of the article. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$18 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$18(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<CommentsCountBean> counts = FjsonUtil.parseArray(json.getString("data"), CommentsCountBean.class);
            if (counts == null) {
                return;
            }
            for (CommentsCountBean bean : counts) {
                if (this$0.nb.getNid().equals(bean.getNid())) {
                    this$0.ccBean = bean;
                    if (bean.getC_num() != null && TextUtils.isDigitsOnly(bean.getC_num())) {
                        try {
                            this$0.cou = Integer.parseInt(bean.getC_num());
                        } catch (NumberFormatException e) {
                            LogUtil.e("getCommentsCounts bad c_num " + bean.getC_num());
                        }
                    }
                    if (bean.getP_num() != null && TextUtils.isDigitsOnly(bean.getP_num())) {
                        try {
                            this$0.pcou = Integer.parseInt(bean.getP_num());
                        } catch (NumberFormatException e) {
                            LogUtil.e("getCommentsCounts bad p_num " + bean.getP_num());
                        }
                    }
                    this$0.comment_number_tx.setText(String.valueOf(this$0.cou));
                    this$0.zan_number_tx.setText(String.valueOf(this$0.pcou));
                }
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getCommentsCounts failed " + msg);
    }
}
