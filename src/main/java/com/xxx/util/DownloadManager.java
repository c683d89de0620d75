/*
 * An eagerly created singleton around an unbounded blocking queue. addTask never blocks or
 * rejects, and the package-private take waits until a task arrives. release drops the tasks still
 * queued but not one already taken.
 */
package com.xxx.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of creatives to fetch, worked off by DownloadTaskManagerThread.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final LinkedBlockingQueue<DownloadTask> tasks = new LinkedBlockingQueue<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addTask(DownloadTask task) {
        tasks.offer(task);
    }

    DownloadTask take() throws InterruptedException {
        return tasks.take();
    }

    public void release() {
        tasks.clear();
    }
}
