/*
 * Background task that moves the waiting listener log into the server log and then starts an
 * upload.
 */
package com.quabevik.main;

import android.os.AsyncTask;

import com.xxx.util.AdCacheManager;
import com.xxx.util.LogSender;

/**
 * Hands the listener log lines waiting in the "loglistener" folder to the impression upload.
 */
final class LogTask extends AsyncTask<String, Void, Void> {
    private final QuabevikBannerAd banner;

    LogTask(QuabevikBannerAd banner, byte unused) {
        this.banner = banner;
    }

    @Override
    protected Void doInBackground(String... args) {
        AdCacheManager cache = AdCacheManager.getInstance();
        // With no cache, or no log file waiting, the task returns early and no upload is started.
        if (cache == null || !cache.exists(QuabevikBannerAd.LOGLISTENERFOLDER, "log")) {
            return null;
        }
        // The file is read before it is deleted, so its lines are carried into the server log
        // rather than lost.
        String lines = cache.read(QuabevikBannerAd.LOGLISTENERFOLDER, "log");
        cache.delete(QuabevikBannerAd.LOGLISTENERFOLDER, "log");
        cache.append("serverlog", "log", lines);
        LogSender.send();
        return null;
    }
}
