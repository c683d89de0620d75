/*
 * Each instance fixes a tag and a slot id. log writes at info level and debug at debug level, both
 * prefixed with the id in brackets, for example "[12] shown".
 */
package com.xxx.util;

import android.content.Context;
import android.util.Log;

/**
 * Log lines of one ad slot, tagged with the class and the slot id.
 */
public final class AdLog {
    private final String tag;
    private final String cid;

    public AdLog(Context context, String tag, String cid) {
        this.tag = tag;
        this.cid = cid;
    }

    public void log(String msg) {
        Log.i(tag, "[" + cid + "] " + msg);
    }

    public void debug(String msg) {
        Log.d(tag, "[" + cid + "] " + msg);
    }
}
