/*
 * A Runnable meant for one background thread. It sets the static isRunning while it loops, taking
 * tasks from DownloadManager and running each to completion on this thread, so downloads never
 * overlap. Interrupting the thread ends the loop.
 */
package com.xxx.util;

/**
 * Runs the queued downloads one after another until stopped.
 */
public final class DownloadTaskManagerThread implements Runnable {
    public static volatile boolean isRunning = false;
    private volatile boolean stop = false;

    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            isRunning = false;
        }
    }

    @Override
    public void run() {
        isRunning = true;
        while (!stop) {
            try {
                DownloadManager.getInstance().take().run();
            } catch (InterruptedException e) {
                break;
            }
        }
        isRunning = false;
    }
}
