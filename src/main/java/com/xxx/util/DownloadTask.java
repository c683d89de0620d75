/*
 * Queued in DownloadManager and run by DownloadTaskManagerThread, a task makes the folder named by
 * cid under the resource folder. It downloads url into that folder as fileName and unzips html5
 * packages in place. It then reports the outcome to the handler, whose messages come partly from
 * IoUtils and partly from here.
 */
package com.xxx.util;

import android.os.Handler;

import com.xxx.quabevik.IoUtils;

import java.io.File;
import java.util.Collections;

/**
 * One creative to fetch into the slot's resource folder: 1 picture, 2 video, 3 html5 package (unzipped).
 * The handler gets what 0 with the length (from IoUtils), then 1 with the url when done or 2 on failure.
 */
public final class DownloadTask implements Runnable {
    final int type;
    final String url;
    final String cid;
    final String fileName;
    final Handler handler;

    public DownloadTask(int type, String url, String cid, String fileName, Handler handler) {
        this.type = type;
        this.url = url;
        this.cid = cid;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        File dir = new File(AdCacheManager.getInstance().getResourceDir(), cid);
        dir.mkdirs();
        // A result of 0 counts as success; the handler is passed as a one-element set.
        int result = IoUtils.downloadFile(url, dir.getAbsolutePath(), fileName, Collections.singleton(handler));
        // Only type 3 is unzipped, and into the same folder as the zip, so the package's files sit
        // beside it.
        if (result == 0 && type == 3) {
            try {
                IoUtils.unzip(new File(dir, fileName), dir.getAbsolutePath());
            } catch (Exception e) {
                result = -1;
            }
        }
        if (handler != null) {
            // The url is the message object, so one handler serving several tasks can tell which
            // one finished; a failed download and a failed unzip both send 2.
            handler.obtainMessage(result == 0 ? 1 : 2, url).sendToTarget();
        }
    }
}
