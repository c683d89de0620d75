package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

import java.util.ArrayList;

// class and field names are the ones the activity's former native code looked up
class MyCommentsActivity$3 extends RequestCallBack<String> {
    final MyCommentsActivity this$0;

    // the packer's loader: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    MyCommentsActivity$3(MyCommentsActivity activity) {
        this.this$0 = activity;
    }

    /**
     * 200 fills the list (a refresh replaces it), 202 is the end, 209 an empty list; the empty
     * text shows while the list has no rows.
     */
    @Override
    public void onSuccess(String result) {
        this$0.mycomments_smart_layout.finishRefresh();
        this$0.mycomments_smart_layout.finishLoadMore();
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            TUtils.toast("服务器错误");
            return;
        }
        switch (json.getIntValue("code")) {
            case 200:
                this$0.adapter.appendData(FjsonUtil.parseArray(json.getString("data"), CommentBean.class), this$0.mFlagRefresh);
                this$0.adapter.notifyDataSetChanged();
                break;
            case 209:
                if (this$0.mFlagRefresh) {
                    this$0.adapter.appendData(new ArrayList<CommentBean>(), true);
                    this$0.adapter.notifyDataSetChanged();
                }
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            case 201:
                break;
            default:
                TUtils.toast(json.getString("msg"));
                break;
        }
        this$0.pushmsg_tv_empty.setVisibility(this$0.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String error) {
        if (!this$0.mFlagRefresh && this$0.Page > 1) {
            this$0.Page--;
        }
        this$0.mycomments_smart_layout.finishRefresh();
        this$0.mycomments_smart_layout.finishLoadMore();
        TUtils.toast(error);
    }
}
