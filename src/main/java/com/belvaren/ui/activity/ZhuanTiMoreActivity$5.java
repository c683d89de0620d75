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

class ZhuanTiMoreActivity$5 extends RequestCallBack<String>{
	/**
	 * This is the activity that this request callback reports back to. It is final and set only in
	 * the constructor.
	 */
	final ZhuanTiMoreActivity this$0;
	ZhuanTiMoreActivity$5(ZhuanTiMoreActivity activity){
		this.this$0=activity;
	}

    @Override
    public void onSuccess(String result) {
        this$0.disMissDialog();
        LogUtil.i("getColumns-->" + result);
        JSONObject object = FjsonUtil.parseObject(result);
        if (object != null && 200 == object.getIntValue("code")) {
            this$0.zhuantiBean = FjsonUtil.parseObject(object.getString("data"), ZhuantiBean.class);
            this$0.zhuanti_tv_title.setText(this$0.zhuantiBean.getTitle());
            this$0.zhuanti_tv_con.setText(this$0.zhuantiBean.getOutline());
            this$0.mImageLoader.displayImage(this$0.zhuantiBean.getImgurl(), this$0.zhuanti_header_iv);
            this$0.share_special.setOnClickListener(new ZhuanTiMoreActivity$5$1(this));
            this$0.columnList = this$0.zhuantiBean.getColumns() == null
                    ? new ArrayList<SubjectItemColumnsBean>() : this$0.zhuantiBean.getColumns();
            this$0.getList();
        } else {
            TUtils.toast(object == null ? "服务器错误" : object.getString("msg"));
        }
    }

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onFailure(String msg) {
        this$0.disMissDialog();
        this$0.zhuanti_error_rl.setVisibility(View.VISIBLE);
    }
}
