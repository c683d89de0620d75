/*
 * A lazily created singleton that owns one single-thread executor, so tracking calls go out one at
 * a time in the order they were given. Each url gets a connection with 3-second connect and read
 * timeouts. Only the response code is read, and it is logged.
 */
package com.xxx.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the third-party tracking urls of a shown ad, one GET each, off the main thread.
 */
public final class AdTrackingManager {
    private static AdTrackingManager instance;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized AdTrackingManager getInstance() {
        if (instance == null) {
            instance = new AdTrackingManager();
        }
        return instance;
    }

    public void sendTracks(ArrayList<String> urls) {
        // Iterates over a copy, so the caller may change its list once this returns.
        for (final String url : new ArrayList<>(urls)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(3000);
                        conn.setReadTimeout(3000);
                        // getResponseCode sends the GET and waits for the status line; the body is
                        // never read.
                        AdTextResolver.log("track " + url + " -> " + conn.getResponseCode());
                        conn.disconnect();
                    } catch (Exception e) {
                        AdTextResolver.log("track failed " + url);
                    }
                }
            });
        }
    }

    /**
     * shutdownNow drops pending calls and interrupts the running one; clearing the instance makes
     * the next getInstance build a fresh executor.
     */
    public synchronized void release() {
        executor.shutdownNow();
        instance = null;
    }
}
