/*
 * Handles the push SDK's result for alias and tag updates made from the settings screen. The
 * response code, the alias and every tag go to the info log, and the screen itself is left
 * untouched.
 */
package com.belvaren.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.xutils.common.util.LogUtil;

class SettingActivityAliasCallback implements TagAliasCallback {
    final SettingActivity activity;

    SettingActivityAliasCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // Result of a tag and alias update, which is only logged. The tags set may be null, so the
        // loop is guarded.
        LogUtil.i("arg0-->" + responseCode + " arg1-->" + alias);
        if (tags != null) {
            for (String tag : tags) {
                LogUtil.i("arg2->" + tag);
            }
        }

    }
}
