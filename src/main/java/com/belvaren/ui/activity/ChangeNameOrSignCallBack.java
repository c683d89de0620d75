/*
 * Handles the reply to a nickname or signature change made in ChangeNameOrSignDialog. A success
 * code copies the new values into the stored user, broadcasts the change inside the app and closes
 * the dialog. Other codes and network failures are toasted.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;

class ChangeNameOrSignCallBack extends RequestCallBack<String> {
    final ChangeNameOrSignDialog dialog;

    static {
        CLoadernllvm.load();
    }

    ChangeNameOrSignCallBack(ChangeNameOrSignDialog dialog){
        this.dialog = dialog;
    }



    /**
     * 200: the server's desc and nickname go into the stored user, the other screens hear of it
     * and the dialog closes; otherwise its msg is shown.
     */
    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            // A reply that does not parse ends here with no message.
            return;
        }
        if (200 == json.getIntValue("code")) {
            TUtils.toast("修改成功");
            UserBean bean = FjsonUtil.parseObject(json.getString("data"), UserBean.class);
            SPUtil spu = SPUtil.getInstance();
            spu.getUser().setDesc(bean.getDesc());
            spu.getUser().setNickname(bean.getNickname());
            // Saved back after both fields are set, so the stored user carries the new values.
            spu.setUser(spu.getUser());
            Intent intent = new Intent();
            intent.setAction("com.belvaren.cms.user");
            intent.setPackage(dialog.getContext().getPackageName());
            // Limited to this package and to receivers that hold the named permission.
            dialog.getContext().sendBroadcast(intent, "com.tellerel.permission.custom.loginquit");
            // dismiss also posts a ChangeNameEvent.
            dialog.dismiss();
        } else {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String msg) {
        TUtils.toast(msg);
    }
}
