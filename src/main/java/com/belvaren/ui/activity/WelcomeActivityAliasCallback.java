/*
 * Logs the result of a tag and alias request: the result code and alias on one line, then one line
 * per tag.
 */
package com.belvaren.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Iterator;
import java.util.Set;

import org.xutils.common.util.LogUtil;

class WelcomeActivityAliasCallback implements TagAliasCallback {
    final WelcomeActivity activity;

    WelcomeActivityAliasCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only writes log lines and changes no state.
     */
    public void gotResult(final int arg0, final String arg1, final Set<String> arg2) {
        // arg1 is concatenated directly, so a null alias shows as the text "null".
        LogUtil.i("arg0-->" + arg0 + " arg1-->" + arg1);
        // A null tag set skips the tag lines, and an empty set logs nothing beyond the first line.
        if (arg2 != null) {
            // The iterator is raw, so each element is cast to String before it is logged.
            final Iterator iterator = arg2.iterator();
            while (iterator.hasNext()) {
                final String str = (String) iterator.next();
                LogUtil.i("arg2->" + str);
            }
        }
    }
}
