package com.quanoto.cloud.receiver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One single-thread pool for album backup batches and one for video backup batches, so each kind
 * uploads one batch at a time in the order queued.
 */
public class BackUpThreadPool {

    private static final BackUpThreadPool sAlbumPool = new BackUpThreadPool("backup-album");
    private static final BackUpThreadPool sVideoPool = new BackUpThreadPool("backup-video");

    private final ThreadPoolExecutor mExecutor;

    private BackUpThreadPool(final String name) {
        // The worker thread ends after 30 s without work and is a daemon, so it never keeps the
        // process alive by itself.
        mExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static BackUpThreadPool getBackAlbumPool() {
        return sAlbumPool;
    }

    public static BackUpThreadPool getBackVideoPool() {
        return sVideoPool;
    }

    /**
     * Queues the batch; it runs after those queued before it.
     */
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Drops every batch still waiting. A batch already running finishes (its uploads are in
     * flight); the pool stays usable for the next pass.
     */
    public void stopAll() {
        mExecutor.getQueue().clear();
    }
}
