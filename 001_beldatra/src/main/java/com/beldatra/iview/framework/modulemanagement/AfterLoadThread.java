package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread class to run afterload functions asynchronously in a FIFO manner.
 * 
 */
public class AfterLoadThread extends Thread {
    private static IviewLogger logger = IviewLogger.getLogger(AfterLoadThread.class, "IVIEW");

    private LinkedBlockingQueue<AfterLoadThreadTask> queue = new LinkedBlockingQueue<AfterLoadThreadTask>();

    /**
     * volatile so a flag set from another thread is seen by the run loop and by accept.
     */
    private volatile boolean isLogoutCalled = false;

    /**
     * Adds the task to the queue unless logout has been called.
     * 
     * 
     * @param task
     *            the AfterLoadThreadTask
     */
    public void accept(AfterLoadThreadTask task) {
        // Tasks offered after logout are dropped without notice.
        if (false == isLogoutCalled) {
            queue.add(task);
        }
    }

    /**
     * Method to execute the tasks
     */
    public void run() {
        // The flag is checked only between tasks. take() blocks, so setting the flag alone does
        // not end a thread waiting on an empty queue.
        while (false == isLogoutCalled) {
            try {
                execute(queue.take());

            } catch (InterruptedException e) {
                logger.debug("AfterLoadThread is interupted");
                // Interruption discards every pending task.
                queue.clear();
                break;
            }
        }

        // Drops tasks still queued when logout ended the loop.
        if (isLogoutCalled) {
            queue.clear();
        }
    }

    private void execute(AfterLoadThreadTask task) {
        logger.debug("AfterLoadThread task started....." + task.getAppId());
        task.execute();
        logger.debug("AfterLoadThread task completed....." + task.getAppId());

    }

    /**
     * 
     * This method sets logout flag
     * 
     * @param isLogoutCalled
     */
    public void setLogoutFlag(boolean isLogoutCalled) {
        this.isLogoutCalled = isLogoutCalled;
        logger.debug("logoutFlag has setted:" + isLogoutCalled + "for afterLoadThread:" + this);
    }
}
