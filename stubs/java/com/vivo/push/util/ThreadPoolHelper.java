// Stand-in for the vivo push SDK's worker pool (com.vivo.push.util.ThreadPoolHelper): one shared
// executor on which asynchronous message nodes run. Its threads are daemons, so an idle pool
// never keeps the process alive.
package com.vivo.push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "vivo-push-node");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPoolHelper() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
