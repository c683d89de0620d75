package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * Request callback that also keeps val$tlb, the ThirdLoginBean passed in at construction, for use
 * when the result arrives.
 */
class LoginActivity$3 extends RequestCallBack<String> {
    final LoginActivity this$0;
    final ThirdLoginBean val$tlb;

    static {
        CLoadernllvm.load();
    }

    LoginActivity$3(LoginActivity this$0, ThirdLoginBean thirdLoginBean) {
        super();
        this.this$0 = this$0;
        this.val$tlb = thirdLoginBean;
    }

    public void onSuccess(String result) {
        // 205: the platform account has no phone yet, the bind page takes it with tlb.
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 205 == json.getIntValue("code")) {
            this.this$0.disMissDialog();
            TUtils.toast(json.getString("msg"));
            this.this$0.fragmentManager(3, this.val$tlb, null, null, null);
            return;
        }
        this.this$0.onLoginResult(result);
    }

    public void onFailure(String msg) {
        this.this$0.disMissDialog();
        TUtils.toast(msg);
    }
}
