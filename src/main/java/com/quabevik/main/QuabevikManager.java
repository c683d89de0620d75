/*
 * Static entry point and global settings for ad loading. query accepts at most 10 items, stores
 * the application context for CheckNextCallback, initializes the cache and starts a DomainTask
 * with a QueryCallback. checkNext builds a request URL for one item through getUrlAddress and
 * hands it to a LayoutLoader, whose CheckNextCallback carries the item list, counts and handler.
 * Other classes read the static switches, for example getDebug in the full ad's tick loop. clear()
 * releases the shared singletons and stops the download thread.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;

import com.xxx.quabevik.IoUtils;
import com.xxx.adview.VideoPlayer;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdTrackingManager;
import com.xxx.util.DownloadManager;
import com.xxx.util.DownloadTaskManagerThread;
import com.xxx.util.LogSender;
import com.xxx.layout.DomainTask;
import com.xxx.layout.LayoutLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/** 
 * Manager class of quabevik.
 */
public class QuabevikManager {

    public final static String VERSION = "1.4.8.3";

    private static boolean debug = false;

    private static final String version = "1.4.8.3";

    /**
     * Selects which bundled test JSON path getNativateJSONName returns; the empty default gives
     * null.
     */
    static String mType = "";

    private static boolean disableCache = false;

    /**
     * The single download runner; it is null when none has been started or after a stop.
     */
    private static DownloadTaskManagerThread downloadTaskManagerThread = null;

    public static int screenHeight;

    public static int screenWidth;

    public static boolean useExternalFilesDirFlag = false;

    public static boolean useTextureView = false;

    static Properties props = null;
    
    /**
     * A null adItem does nothing. The URL and the loader both use the item's own width and height,
     * not the static screen fields.
     */
    static void checkNext(final Context context,
            final String registerAddress, AdItem adItem,
            final ArrayList cownums, final ArrayList adItems,
            final Handler handler) {
        if (adItem != null) {
            String strUrl = getUrlAddress(context, adItem.cid, registerAddress,
                    adItem.isFull, adItem.width, adItem.height);
            LayoutLoader loader = new LayoutLoader(context, adItem.cid, strUrl,
                    new CheckNextCallback(adItems, adItem, cownums, handler));
            loader.screenWidth = adItem.width;
            loader.screenHeight = adItem.height;
        }
    }

    /**
     * clean cache files!
     */
    public static void clear() {
        // Releases IoUtils, the cache, the log sender, tracking, the download thread and the video
        // player thread, in that order; an exception in one step skips all later ones.
        try {
            IoUtils.getInstance().release();
            AdCacheManager sm = AdCacheManager.getInstance();
            sm.release();
            LogSender sender = LogSender.getInstance();
            sender.release();
            AdTrackingManager trackingmgr = AdTrackingManager.getInstance();
            trackingmgr.release();
            stopDownloadManagerThread();
            VideoPlayer.releaseThread();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * is open debug mode.
     * 
     * @return true:open debug mode false:close debug mode
     */
    public static boolean getDebug() {
        return debug;
    }

    /**
     * get the Native json file name.
     * 
     * @return NativateJSONName
     */
    public static String getNativateJSONName() {
        // The match ignores case, so "VIDEO" also selects the video test file.
        if (mType.equalsIgnoreCase("video")) {
            return "/com/xxx/file/test_video.json";
        } else if (mType.equalsIgnoreCase("html5")) {
            return "/com/xxx/file/test_html5.json";
        } else {
            return null;
        }
    }

    /**
     * get the UrlAddress.
     * 
     * @return UrlAddress, or an empty string on error
     */
    private static String getUrlAddress(Context context, String cid,
            String registerAddress, boolean isFull, int screenWidth,
            int screenHeight) {
        String registerUrl = "";
        try {
            HashMap params = IoUtils.buildRequestParams(context);
            params.put("c", cid);
            // Size parameters are sent only for a positive height. For full ads a landscape size
            // is swapped to portrait, so 1920x1080 is sent as w=1080, h=1920.
            if (screenHeight > 0) {
                if (isFull) {
                    if (screenWidth > screenHeight) {
                        int temp = screenWidth;
                        screenWidth = screenHeight;
                        screenHeight = temp;
                    }
                }
                params.put("w", "" + screenWidth);
                params.put("h", "" + screenHeight);
            }
            String params2 = IoUtils.buildQueryString(params).toString();
            // The query string is appended straight to registerAddress, with no separator added
            // here.
            registerUrl = registerAddress + params2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registerUrl;
    }

    /**
     * get sdk version.
     * 
     * @return version
     */
    public static String getVersion() {
        return version;
    }

    public static boolean isDisableCache() {
        return disableCache;
    }

    public static void query(Context context,
            ArrayList adItems, Handler handler) {
        // A list of more than 10 items is rejected before any static state changes; an empty list
        // is accepted.
        if (adItems.size() > 10) {
            throw new IllegalArgumentException();
        }
        // The application context, not the caller's, is stored statically before the callback is
        // built.
        CheckNextCallback.context = context.getApplicationContext();
        QueryCallback callback = new QueryCallback(context, adItems, handler);
        AdCacheManager.init(context.getApplicationContext());
        new DomainTask(callback);
    }

    /**
     * 设置开启debug模式
     * 
     * @param debug true:open debug mode false:close debug mode
     */
    public static void setDebug(boolean debug) {
        QuabevikManager.debug = debug;
    }

    public static void setDisableCache(boolean disableCache) {
        QuabevikManager.disableCache = disableCache;
    }

    /**
     * 设置appid,广告展示依赖该ID。
     * 
     * @param id
     */
    public static void setPublishID(String id) {
        // The ID is kept in a static field of DomainTask.
        DomainTask.publicId = id;
    }

    protected static void startDownloadManagerThread() {
        // A new runner starts unless one is flagged as running and the reference is still held;
        // after a stop the reference is null, so the next call starts a fresh thread.
        if (DownloadTaskManagerThread.isRunning
                && null != downloadTaskManagerThread) {
            return;
        }
        downloadTaskManagerThread = new DownloadTaskManagerThread();
        Thread thread = new Thread(downloadTaskManagerThread);
        thread.start();
    }

    /**
     * Stops the background download thread.
     */
    public static void stopDownloadManagerThread() {
        // The runner is asked to stop and the reference is dropped, and DownloadManager is
        // released even when no runner existed.
        if (null != downloadTaskManagerThread) {
            downloadTaskManagerThread.setStop(true);
        }
        downloadTaskManagerThread = null;
        DownloadManager.getInstance().release();
    }

    /**
     * 设置视频数据是否保存在外部存储目录。
     */
    public static void useExternalFilesDir(boolean flag) {
        useExternalFilesDirFlag = flag;
    }

    /**
     * 设置视频是否使用 TextureView。
     */
    public static void useTextureView(boolean use) {
        useTextureView = use;
    }
}
