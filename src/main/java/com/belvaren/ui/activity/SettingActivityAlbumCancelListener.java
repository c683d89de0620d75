/*
 * Shows a cancelled toast and nothing more; the result string and the held activity go unused.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.utils.TUtils;
import com.yanzhenjie.album.Action;

/**
 * Album picker String callback, holding the settings screen it reports to.
 */
class SettingActivityAlbumCancelListener implements Action<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityAlbumCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String result) {
        TUtils.toast("已取消");
    }
}
