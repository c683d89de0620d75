/*
 * Downloads the update file from the URL stored in SPUtil on the IntentService worker thread, and
 * resumes from the bytes already saved by sending an HTTP Range request. Bytes are streamed into a
 * RandomAccessFile, and each whole-percent change is posted on EventBus as an
 * UpgradeProgressEvent. When the download finishes, UpgradeUtil.installAPk is called and an
 * EndUpgradeEvent is posted. An EndUpgradeEvent is also posted when any exception occurs.
 */
package com.belvaren.upgrade.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.belvaren.upgrade.UpgradeUtil;
import com.belvaren.upgrade.modle.event.EndUpgradeEvent;
import com.belvaren.upgrade.modle.event.UpgradeProgressEvent;
import com.belvaren.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Upgrade
 * 下载更新服务
 */

public class DownloadService extends IntentService {

    /**
     * Each read pulls at most 10240 bytes.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    private static final String TAG = "DownloadService";
    private static final int NOTIFICATION_ID = 0;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RandomAccessFile outputStream = null;
        InputStream is = null;
        String downloadUrl =  SPUtil.getInstance().getUpdateUrl();
        // The local file name is the URL text after the last slash, so a URL ending in /app.apk
        // saves to app.apk.
        File saveFile = UpgradeUtil.getUpgradeFile(this,downloadUrl.substring(downloadUrl.lastIndexOf("/")+1,downloadUrl.length()));
        //该变量将用作"Range"请求头GET请求的起始点。
        //当我们开始下载时，该值设置为已下载文件的大小。
        final long pos = saveFile.length();
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // With 4096 bytes already saved this sends bytes=4096-, and with an empty file it
            // sends bytes=0-, which asks for the whole file.
            connection.setRequestProperty("Range", "bytes=" + pos + "-");
            //配置超时值
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);

            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");

            //连接到服务器
            connection.connect();
            //文件已下载完整
            if (connection.getResponseCode() == 416) {
                // A 416 reply means the requested range starts at or beyond the end of the file,
                // so the saved file is treated as complete and installed without reading a body.
                UpgradeUtil.installAPk(this, saveFile);
                EventBus.getDefault().post(new EndUpgradeEvent());
                return;
            }
            //服务器不支持Range时返回整个文件，从头写入
            final long start = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? pos : 0;

            // The content length counts only the bytes in this reply, so the kept prefix is added
            // to it; for example, 4096 saved plus 6000 sent gives 10096.
            long lengthOfFile = connection.getContentLength() + start;
            long downloadedSize = start;
            is = connection.getInputStream();

            outputStream = new RandomAccessFile(saveFile, "rw");
            // Truncating to start drops stale bytes when the server ignores Range and resends the
            // file from 0, and seeking there places new data right after the kept part.
            outputStream.setLength(start);
            outputStream.seek(start);

            byte buffer[] = new byte[BUFFER_SIZE];
            int readCount = 0;
            // The starting percentage reflects the resumed part: 4096 of 10096 gives 40, so
            // nothing is posted until the percentage reaches 41.
            int progress = (int) (downloadedSize * 100L / lengthOfFile);
            //持续读取数据，直到没有数据为止。
            while ((readCount = is.read(buffer)) != -1) {
                downloadedSize += readCount;
                //写入到文件中
                outputStream.write(buffer, 0, readCount);
                //更新进度
                int current = (int) (downloadedSize * 100L / lengthOfFile);
                // Events are posted only when the whole-number percentage changes, so reads that
                // add less than one percent post nothing.
                if (current != progress) {
                    progress = current;
                    updateProgress(progress);
                }
            }
            //下载完成. 安装
            UpgradeUtil.installAPk(this, saveFile);
            EventBus.getDefault().post(new EndUpgradeEvent());
        } catch (Exception e) {
            // Any failure in connecting, reading or writing still posts EndUpgradeEvent, and the
            // partial file stays on disk to be resumed by the next attempt.
            Log.e(TAG, "download apk file error");
            EventBus.getDefault().post(new EndUpgradeEvent());
        } finally {
            // Each stream is closed in its own try, so a failure closing the file still lets the
            // input stream close.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 更新进度
     *
     * @param progress 下载进度
     */
    private void updateProgress(int progress) {
        UpgradeProgressEvent event = new UpgradeProgressEvent();
        event.setProgress(progress);
        EventBus.getDefault().post(event);
    }
}
