// Stand-in for the vivo push SDK's logger (com.vivo.push.util.LogUtil), writing to the Android log.
package com.vivo.push.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
