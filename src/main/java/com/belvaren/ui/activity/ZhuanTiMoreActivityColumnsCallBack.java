/*
 * Handles the topic's columns reply. It closes the loading dialog, then on code 200 parses data
 * into zhuantiBean, fills the header's title, outline and image, attaches the share listener, and
 * stores the columns before calling getList. A non-200 or unparseable reply only shows a toast. A
 * transport failure shows the error layout instead.
 */
package com.belvaren.ui.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.ZhuantiBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

class ZhuanTiMoreActivityColumnsCallBack extends RequestCallBack<String>{
	/**
	 * This is the activity that this request callback reports back to. It is final and set only in
	 * the constructor.
	 */
	final ZhuanTiMoreActivity activity;
	ZhuanTiMoreActivityColumnsCallBack(ZhuanTiMoreActivity activity){
		this.activity=activity;
	}

    @Override
    public void onSuccess(String result) {
        // The dialog is dismissed before the reply is examined, so it closes on every path.
        activity.disMissDialog();
        LogUtil.i("getColumns-->" + result);
        JSONObject object = FjsonUtil.parseObject(result);
        if (object != null && 200 == object.getIntValue("code")) {
            activity.zhuantiBean = FjsonUtil.parseObject(object.getString("data"), ZhuantiBean.class);
            activity.zhuanti_tv_title.setText(activity.zhuantiBean.getTitle());
            activity.zhuanti_tv_con.setText(activity.zhuantiBean.getOutline());
            activity.mImageLoader.displayImage(activity.zhuantiBean.getImgurl(), activity.zhuanti_header_iv);
            // The share listener is attached only once the bean is stored. It reads zhuantiBean
            // when tapped, so it shares the topic loaded by the latest successful reply.
            activity.share_special.setOnClickListener(new ZhuanTiMoreActivityShareClickListener(this));
            // A topic without columns gets an empty list rather than null, so getList and
            // getShowColumns always find a list.
            activity.columnList = activity.zhuantiBean.getColumns() == null
                    ? new ArrayList<SubjectItemColumnsBean>() : activity.zhuantiBean.getColumns();
            // getList runs only after columnList has been replaced, so it sees the new columns.
            activity.getList();
        } else {
            // An unparseable reply shows a generic server-error toast, and a non-200 reply shows
            // the server's msg. Neither case shows the error layout.
            TUtils.toast(object == null ? "服务器错误" : object.getString("msg"));
        }
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onFailure(String msg) {
        activity.disMissDialog();
        // Only a transport failure reveals zhuanti_error_rl, where the user can retry.
        activity.zhuanti_error_rl.setVisibility(View.VISIBLE);
    }
}
