/*
 * Passes one result from a ping task to a waiting reader. The task side stores its Future, sets
 * the running flag, offers a result and then clears the flag. The reader calls getQueue, which
 * blocks until the run ends.
 */
package com.rendara.data;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class PingHelper {
    private boolean isHandled;

    private volatile boolean isRunning;

    private String host;

    private int lossPkgNum;

    private Future<?> task;

    /**
     * Capacity 1 means at most one result waits at a time.
     */
    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>(1);

    public PingHelper() {
    }

    public String getHost() {
        return host;
    }

    public int getLossPkgNum() {
        return lossPkgNum;
    }

    /**
     * Returns "" when the helper has been released or no result arrived.
     */
    public String getQueue() {
        if (this.queue == null) return "";
        String result = "";
        try {
            // wait until the ping run has finished
            while (this.isRunning) Thread.sleep(500);
            if (!this.queue.isEmpty()) result = this.queue.take();
            this.isHandled = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (Throwable ignored) {
        }
        return result;
    }

    public Future<?> getTask() {
        return task;
    }

    public boolean isHandled() {
        return isHandled;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Cancels the task with interruption and drops the queue, so later setQueue calls are ignored
     * and getQueue returns "".
     */
    public void release() {
        this.isRunning = false;
        if (task != null) task.cancel(true);
        queue = null;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLossPkgNum(int lossPkgNum) {
        this.lossPkgNum = lossPkgNum;
    }

    /**
     * Keeps only the first result; while one is unread, later results are discarded.
     */
    public void setQueue(String result) {
        if (this.queue != null && this.queue.isEmpty())
            try {
                this.queue.put(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    public void setRunning(boolean running) {
        this.isRunning = running;
    }

    public void setTask(Future<?> task) {
        this.task = task;
    }
}
