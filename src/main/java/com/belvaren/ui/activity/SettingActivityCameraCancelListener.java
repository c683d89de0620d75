/*
 * Only shows a cancelled toast; the result string and the held activity go unused, as in
 * SettingActivityAlbumCancelListener.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.utils.TUtils;
import com.yanzhenjie.album.Action;

/**
 * Album picker callback that delivers one String result to the settings screen.
 */
class SettingActivityCameraCancelListener implements Action<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityCameraCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String result) {
        TUtils.toast("已取消");
    }
}
