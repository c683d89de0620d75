/*
 * Logs the push SDK's result for the alias changes made by setLogin and setQuit: the response
 * code, the alias and each tag.
 */
package com.belvaren.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Iterator;
import java.util.Set;

import org.xutils.common.util.LogUtil;

class TagAliasLogger implements TagAliasCallback {
    final MainActivity activity;

    TagAliasLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        LogUtil.i("arg0-->" + responseCode + " arg1-->" + alias);
        // A null tag set just skips the per-tag lines.
        if (tags != null) {
            Iterator<String> iterator = tags.iterator();
            while (iterator.hasNext()) {
                LogUtil.i("arg2->" + iterator.next());
            }
        }
    }
}
