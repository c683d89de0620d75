package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.utils.TUtils;
import com.yanzhenjie.album.Action;

/**
 * Album picker callback that delivers one String result to the settings screen.
 */
class SettingActivity$5 implements Action<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$5(SettingActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onAction(String result) {
        TUtils.toast("已取消");
    }
}
