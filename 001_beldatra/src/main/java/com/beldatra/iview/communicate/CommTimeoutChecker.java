/*
 * Counts elapsed seconds for each pending command and reports those that run past their timeout to
 * the MsgDispatcher. Commands are registered with addItem and dropped with removeItem, keyed by
 * their handle, and refreshTimeoutValue changes the limit of a pending one. The thread wakes about
 * once a second and increments every item's counter. For an expired item, it asks the dispatcher
 * whether the command is still waiting before calling timeout and dropping the item. close stops
 * the loop by interrupting the wait.
 */
package com.beldatra.iview.communicate;

import java.util.HashMap;
import java.util.Iterator;

final class CommTimeoutChecker extends Thread {
    private static final int    REMOVE_ITEM_FAILED  = -1;
    private static final int    CHECK_INTERVAL      = 1 * 1000; // 1 second interval
    private static final int    ONE_SECOND          = 1 * 1000;

    private MsgDispatcher     dispatcher      = null;
    private volatile boolean      running         = true;
    /**
     * Guarded by its own monitor. There is one entry per command handle, so adding an existing
     * handle replaces its item and restarts its count.
     */
    private HashMap               itemMap         = new HashMap(16);

    CommTimeoutChecker(MsgDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void addItem(Character cmdHandle, int cmdCode, int timeout) {
        if (null == itemMap) return;

        CheckItem item = new CheckItem();
        item.cmdHandle  = cmdHandle;
        item.cmdCode    = cmdCode;
        item.timeout    = timeout;
        synchronized (itemMap) {
            itemMap.put(cmdHandle, item);
        }
    }

    public int removeItem(Character cmdHandle) {
        if (null == itemMap) return REMOVE_ITEM_FAILED;

        CheckItem item = null;
        synchronized (itemMap) {
            item = (CheckItem)itemMap.remove(cmdHandle);
        }
        if (null == item) return REMOVE_ITEM_FAILED;

        // Returns the stored timeout, or -1 when no item exists for the handle.
        return item.timeout;
    }

    final void refreshTimeoutValue(int newTimeoutValue, Character cmdHandle) {
        if (null == itemMap) return;

        CheckItem item = null;
        synchronized (itemMap) {
            item = (CheckItem)itemMap.get(cmdHandle);
        }

        if (null != item && newTimeoutValue > 0) {
            synchronized (itemMap) {
                // Stored in milliseconds. count is not reset, so the new limit is measured from
                // when the item was added or last restarted.
                item.timeout = newTimeoutValue * ONE_SECOND;
            }
            CommHandle.logTrace("Refresh timeout value, cmdHandle=" + (int)cmdHandle.charValue() + ", newValue=" + newTimeoutValue);
        } else {
            if (null == item) CommHandle.logError("CommTimeoutChecker refreshTimeoutValue failed: CheckItem is null, cmdHandle=" + (int)cmdHandle.charValue());
            if (newTimeoutValue <= 0) CommHandle.logError("CommTimeoutChecker refreshTimeoutValue failed: newValue=" + newTimeoutValue);
        }
    }

    public void run() {
        CommHandle.logTrace("CommTimeoutChecker started!");

        Iterator itr            = null;
        CheckItem item  = null;

        try {
            while (running == true) {
                synchronized (this) {
                    // close interrupts this wait, which throws InterruptedException and leaves the
                    // loop.
                    this.wait(CHECK_INTERVAL);
                }
                synchronized (itemMap) {
                    if (itemMap.size() > 0) {
                        itr = itemMap.values().iterator();
                        item = null;
                        while (itr.hasNext()) {
                            item = (CheckItem)itr.next();
                            item.count ++;
                            // Example: a timeout of 5000 expires when count reaches 6, i.e. on the
                            // first check after five seconds.
                            if (item.count * ONE_SECOND >= item.timeout + ONE_SECOND) {
                                // If the dispatcher reports the command as not expired, count
                                // restarts at 0 and the item gets another full period. Both
                                // dispatcher calls run while itemMap is locked, so addItem,
                                // removeItem and refreshTimeoutValue on other threads wait until
                                // the pass ends.
                                if (dispatcher.checkTimeout(item.cmdHandle) == true) {
                                    dispatcher.timeout(item.cmdCode, item.cmdHandle);
                                    itr.remove();
                                } else {
                                    item.count = 0;
                                }
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ie) {
            CommHandle.logException(ie);
        }
        dispatcher  = null;
        itemMap.clear();

        CommHandle.logTrace("CommTimeoutChecker exited!");
    }

    public void close() {
        running = false;
        // Wakes the timed wait at once, instead of waiting up to a second for the running flag to
        // be seen.
        interrupt();
    }

    private static class CheckItem {
        public Character    cmdHandle = null;
        public int          cmdCode   = 0;
        public int          timeout   = 0;
        public int          count     = 0;
    }
}
