/*
 * A single shared list guarded by its own monitor. The static send writes each waiting line,
 * followed by a newline, to the log file in the serverlog cache folder and then empties the list.
 */
package com.xxx.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener log lines waiting to be sent. send() hands them to the log folder so that the impression
 * upload (SendLogTask) carries them; release() forgets what is waiting.
 */
public final class LogSender {
    private static final LogSender INSTANCE = new LogSender();
    private final List<String> lines = new ArrayList<>();

    public static LogSender getInstance() {
        return INSTANCE;
    }

    public static void send() {
        synchronized (INSTANCE.lines) {
            // While the cache manager is uninitialised, lines stay waiting, so a later send can
            // still deliver them.
            if (INSTANCE.lines.isEmpty() || AdCacheManager.getInstance() == null) {
                return;
            }
            for (String line : INSTANCE.lines) {
                AdCacheManager.getInstance().append("serverlog", "log", line + "\n");
            }
            INSTANCE.lines.clear();
        }
    }

    public void release() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
