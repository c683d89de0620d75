/*
 * Posts a log in the background to the banner's mAdbox.logUrl, with postParams appended as a query
 * string. logType 1 reads the cached serverlog/log entry and deletes it when the reply contains
 * "OK"; other types send the first argument. A blank log, an empty URL or any exception gives an
 * empty reply.
 */
package com.quabevik.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xxx.quabevik.IoUtils;
import com.xxx.util.AdCacheManager;

final class SendLogTask extends AsyncTask {
    private String sendLog(String[] logs) {
        String rawLog;
        try {
            if (this.logType == 1) {
                // 从本地缓存读取
                rawLog = AdCacheManager.getInstance().read("serverlog", "log");
            } else {
                // 否则使用传入的日志
                rawLog = logs[0];
            }
            // The log is trimmed before its length is checked, so a log of only whitespace returns
            // an empty string without a post.
            String log = rawLog.trim();
            if ((log != null) && (log.length() > 0)) {
                if (TextUtils.isEmpty(this.banner.mAdbox.logUrl) == true)
                    return "";
                String postPath = this.banner.mAdbox.logUrl + IoUtils.buildQueryString(this.banner.postParams);
                // 只是测试用的
                QuabevikBannerAd.TestLogSendCount++;
                Log.i("SendLogToServer", "success");
                // Returns the server's reply; the success line is logged before the post, whatever
                // its outcome.
                return IoUtils.post(postPath, log);
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private QuabevikBannerAd banner;
    private int logType;

    public SendLogTask(QuabevikBannerAd banner, int logType) {
        this.banner = banner;
        this.logType = logType;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendLog((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String str = (String) result;
        try {
            // Only a reply containing "OK" clears the cache, and only for logType 1, so any other
            // reply keeps the cached log.
            if (str.contains("OK")) {
                if (1 == logType) {
                    if (AdCacheManager.getInstance() == null)
                        return;
                    AdCacheManager.getInstance().delete("serverlog", "log");
                }
            }
        } catch (Exception e) {
        }
    }
}
