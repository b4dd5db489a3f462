package com.quanoto.cloud.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor for uploads and downloads that also knows which runnables are running
 * right now, so a pause can flag them while the queued ones are simply removed.
 */
public class TransferThreadPool extends ThreadPoolExecutor {

    private final List<Runnable> running = new ArrayList<Runnable>();

    public TransferThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        synchronized (running) {
            running.add(r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        synchronized (running) {
            running.remove(r);
        }
        super.afterExecute(r, t);
    }

    /**
     * A snapshot of the runnables (as passed to execute) that are running at this moment.
     */
    public ArrayList<Runnable> getCurrentRunnable() {
        synchronized (running) {
            return new ArrayList<Runnable>(running);
        }
    }
}
