package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.utils.TUtils;
import com.yanzhenjie.album.Action;

/**
 * Album picker String callback, holding the settings screen it reports to.
 */
class SettingActivity$6 implements Action<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$6(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onAction(String result) {
        TUtils.toast("已取消");
    }
}
