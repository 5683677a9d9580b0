/*
 * Runs tasks on a fixed-size thread pool and keeps tasks that share a key strictly one after
 * another, while tasks without a key run at once in parallel. Keyed tasks are wrapped so that each
 * wrapper, when it ends, starts the next waiting task for its key. The key map is the shared
 * state, and every read or write of it is guarded by synchronizing on the map.
 */
package com.beldatra.iview.templates.multitaskdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager
{

    protected ExecutorService         threadPool;
    /**
     * For each key, the head of the list is the wrapper that is running or queued on the pool, and
     * the entries behind it wait in the order they were added.
     */
    protected Map<String, List<RunnableWrapper>> waitingListByKey;

    public ExecutorManager(int i) {
        threadPool = Executors.newFixedThreadPool(i);
        waitingListByKey = new HashMap<String, List<RunnableWrapper>>(10);
    }

    public void dispose() {
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    public void addTask(Runnable runnable) {
        addTask(runnable, null);

    }

    public void addTask(Runnable runnable, String key) {
        if (key == null) {
            threadPool.execute(runnable);
            return;
        }
        // Example for key "A": adding t1 gives [w1], and w1 is run. Adding t2 gives [w1, w2], and
        // w2 only waits. When w1 ends, the list becomes [w2] and w2 is run. When w2 ends, the list
        // is empty and key "A" is removed.
        synchronized (waitingListByKey) {
            List list = waitingListByKey.get(key);
            RunnableWrapper runnablewrapper = new RunnableWrapper(runnable,
                    key);
            if (list == null) {
                List<RunnableWrapper> runnableList = new ArrayList<RunnableWrapper>(
                        10);
                runnableList.add(runnablewrapper);
                waitingListByKey.put(key, runnableList);
                threadPool.execute(runnablewrapper);
            } else {
                list.add(runnablewrapper);
            }
        }
    }

    // --Inner Class------------------------
    private class RunnableWrapper implements Runnable
    {
        private Runnable task;
        private String   key;

        RunnableWrapper(Runnable runnable, String s) {
            task = runnable;
            key = s;
        }

        public void run() {
            try {
                task.run();
            } finally {
                // This is in finally so that a task that throws still hands over to the next task.
                // Without it, the key's list would never empty, and later tasks for that key would
                // only queue.
                synchronized (waitingListByKey) {
                    List list = waitingListByKey.get(key);
                    list.remove(this);
                    if (list.size() == 0)
                        waitingListByKey.remove(key);
                    else
                        threadPool.execute((Runnable) list.get(0));
                }
            }
        } // run
    };

}
