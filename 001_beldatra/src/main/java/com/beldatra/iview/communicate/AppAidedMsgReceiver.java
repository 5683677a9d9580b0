/*
 * Runs a listener's processing on its own worker thread. receiveMessage and addTimeoutPacket
 * append entries to a shared list from the caller's thread, and run takes them from its head one
 * at a time, in arrival order. A message entry goes to processMessage and the timeout marker goes
 * to handleTimeout. When either reports the work is done, the thread calls notifyFinish and then
 * close, which stops the loop and drops the list. The thread starts in the constructor, so a
 * subclass instance is live as soon as it is built.
 */
package com.beldatra.iview.communicate;

import java.util.ArrayList;

public abstract class AppAidedMsgReceiver extends AppAidedMsgListener implements Runnable {
    private Thread          thread  = null;
    /**
     * Holds both MSGPacketExt entries and the TimeoutPacket.FLAG marker. It is also the monitor
     * the worker waits on, and it is set to null once run ends.
     */
    private ArrayList       buf     = new ArrayList(10);
    private volatile boolean    running = true;

    /**
     * Constructor
     */
    public AppAidedMsgReceiver() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        Object  packet = null;
        try {
            while (running == true) {
                synchronized (buf) {
                    while (buf.isEmpty() == true) {
                        // The check sits inside the wait loop so that close, which empties the
                        // list and wakes the thread, ends run through the catch block instead of
                        // letting it wait again.
                        if (running == false) throw new InterruptedException("Interrupting the receiver thread");
                        buf.wait();
                    }
                    packet = buf.remove(0);
                }
                // processPacket runs outside the lock, so new packets can be queued while a
                // subclass is busy processing.
                if (processPacket(packet) == true) {
                    notifyFinish();
                    packet = null;
                    close();
                }
            }
        } catch (InterruptedException ie) {
            CommHandle.logTrace(getClass().getName() + " is interrupted.");
            CommHandle.logException(ie);
        }
        if (buf != null) {
            buf.clear();
            buf = null;
        }
    }

    /**
     * End all operations of AppAidedMsgReceiver
     */
    public final void close() {
        running = false;
        // Reading buf into a local keeps the null check and the lock on the same list, even if run
        // sets the field to null at the same moment.
        ArrayList b = buf;
        if (b != null) {
            synchronized (b) {
                b.clear();
                b.notifyAll();
            }
        }
        if (thread != null) thread.interrupt();
        thread = null;
        CommHandle.logTrace("AppAidedMsgReceiver thread closed: " + this);
    }

    /**
     * Queues the packet for the receiver thread if it is valid or invalid packets are dispatched too.
     * @see com.beldatra.iview.communicate.MSGListener#receiveMessage(com.beldatra.iview.communicate.MSGPacketExt)
     */
    public final boolean receiveMessage(MSGPacketExt msg) {
        ArrayList b = buf;
        // A null message or a receiver whose list is already gone returns true; every other path
        // returns false, whether the packet was queued or filtered out.
        if (msg == null || b == null) {
            CommHandle.logTrace(1, "AppAidedMsgReceiver.receiveMessage, msg or buf is null");
            return true;
        }
        CommHandle.logTrace(0, "AppAidedMsgReceiver.receiveMessage", msg);
        // A packet is queued only when CommUtil.checkValidPacket reports Integer.MIN_VALUE, unless
        // a subclass opts in through isDispatchInvalidPacket.
        if (isValidPacket(msg) || isDispatchInvalidPacket()) {
            synchronized (b) {
                b.add(msg);
                b.notifyAll();
            }
        }
        return false;
    }

    private boolean isValidPacket(MSGPacketExt msg) {
        int errCode = CommUtil.checkValidPacket(msg);
        if (errCode == Integer.MIN_VALUE) return true;
        else {
            return false;
        }
    }

    protected final void addTimeoutPacket() {
        ArrayList b = buf;
        if (b != null) {
            synchronized (b) {
                b.add(TimeoutPacket.FLAG);
                b.notifyAll();
            }
        }
    }

    private boolean processPacket(Object packet) {
        boolean isProcessFinish = false;
        if (packet instanceof MSGPacketExt) {
            MSGPacketExt msg = (MSGPacketExt)packet;
            CommHandle.logTrace(1, "AppAidedMsgReceiver processMessage in: ", msg);
            isProcessFinish = processMessage(msg);
            CommHandle.logTrace(1, "AppAidedMsgReceiver processMessage out: isProcessFinish = " + isProcessFinish, msg);
            if (isProcessFinish == true) return true;
        } else if (packet == TimeoutPacket.FLAG) {
            CommHandle.logTrace(1, "AppAidedMsgReceiver handleTimeout in");
            int result = handleTimeout();
            CommHandle.logTrace(1, "AppAidedMsgReceiver.handleTimeout out: result = " + result);
            // A negative result ends the command and zero keeps the current timeout. A positive
            // result becomes the new timeout in seconds; for example, 30 is passed to
            // refreshTimeoutValue as 30.
            if (result < 0) return true;
            else if (result > 0) refreshTimeoutValue(result);
        }
        return false;
    }

    /**
     * If a derived class need to overload this function to receive invalid packet which has not been
     * checked before dispatching
     */
    protected boolean isDispatchInvalidPacket() {
        return false;
    }

}
