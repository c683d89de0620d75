/*
 * Reads a list of count entries from the reply and, for each entry whose nid equals nb's nid,
 * stores the entry in ccBean, parses c_num into cou and p_num into pcou, and shows both on
 * comment_number_tx and zan_number_tx. Entries for other ids are skipped, and if several match,
 * the last one wins.
 */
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
 * Answer of the counts request: comment and praise counts of the article. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2CommentsCountsCallBack extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2CommentsCountsCallBack(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 200 == json.getIntValue("code")) {
            List<CommentsCountBean> counts = FjsonUtil.parseArray(json.getString("data"), CommentsCountBean.class);
            // A missing or unparsable data array returns without touching the counts.
            if (counts == null) {
                return;
            }
            for (CommentsCountBean bean : counts) {
                if (activity.nb.getNid().equals(bean.getNid())) {
                    activity.ccBean = bean;
                    // isDigitsOnly passes "" and values too large for int such as "99999999999";
                    // parseInt throws on both, so cou keeps its previous value and that value is
                    // shown.
                    if (bean.getC_num() != null && TextUtils.isDigitsOnly(bean.getC_num())) {
                        try {
                            activity.cou = Integer.parseInt(bean.getC_num());
                        } catch (NumberFormatException e) {
                            LogUtil.e("getCommentsCounts bad c_num " + bean.getC_num());
                        }
                    }
                    if (bean.getP_num() != null && TextUtils.isDigitsOnly(bean.getP_num())) {
                        try {
                            activity.pcou = Integer.parseInt(bean.getP_num());
                        } catch (NumberFormatException e) {
                            LogUtil.e("getCommentsCounts bad p_num " + bean.getP_num());
                        }
                    }
                    // Both views are set from the fields, so an unparsed count shows the value
                    // from an earlier reply or the field's initial value.
                    activity.comment_number_tx.setText(String.valueOf(activity.cou));
                    activity.zan_number_tx.setText(String.valueOf(activity.pcou));
                }
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.e("getCommentsCounts failed " + msg);
    }
}
